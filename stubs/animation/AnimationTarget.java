// Stand-in for a library-internal type named by AlphaUpdateListener's last kind (Lottie's drawable,
// decompiled): what is told of the progress, and where the progress is read. No job reaches it.
package animation;

import progress.ProgressCallback;

public class AnimationTarget {
    public ProgressCallback progressCallback;
    public ProgressSource progressSource;

    public interface ProgressSource {
        float getProgress();
    }
}
