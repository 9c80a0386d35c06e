package n0;

/** Stands in for the shrunk exception Lottie's JsonReader throws on malformed JSON. */
public class a_2 extends java.io.IOException {
    public a_2(String message) {
        super(message);
    }
}
