package androidx.fragment.app;

/**
 * Stands in for the R8 enum-unboxing helper the decompiled code calls (values() of an enum unboxed
 * to ints): e(n) gives the ordinals plus one, 1..n. For the tool types: 1 compass .. 5 ruler.
 */
public final class X_2 {
    public static int[] e(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
