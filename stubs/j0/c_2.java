package j0;

/** Stands in for Lottie's shrunk GradientColor: a = positions, b = colors. */
public class c_2 {
    public final float[] a;
    public final int[] b;

    public c_2(float[] positions, int[] colors) {
        this.a = positions;
        this.b = colors;
    }
}
