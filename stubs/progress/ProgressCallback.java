// Stand-in for a library-internal callback named by AlphaUpdateListener's last kind (Lottie,
// decompiled): told the animation's progress. No job reaches it.
package progress;

public interface ProgressCallback {
    void onProgress(float progress);
}
