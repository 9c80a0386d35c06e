package n0;

/** Stands in for Lottie's shrunk JsonReader: p() peek (1 = begin array), e() beginArray, g() endArray, j() hasNext, l() nextDouble. */
public abstract class b {
    public abstract int p() throws a_2;

    public abstract void e() throws a_2;

    public abstract void g() throws a_2;

    public abstract boolean j() throws a_2;

    public abstract double l() throws a_2;
}
