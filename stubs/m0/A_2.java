package m0;

/** Stands in for Lottie's shrunk ValueParser: a(reader, scale) parses one value. */
public interface A_2 {
    Object a(n0.b reader, float scale) throws n0.a_2;
}
