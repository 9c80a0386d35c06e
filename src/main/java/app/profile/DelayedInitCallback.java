/*
 * On a Choreographer frame, posts a mode-0 LocaleInitTask to the main looper after a randomized
 * delay; that task then moves the profile install work onto a background executor.
 */
package app.profile;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import androidx.profileinstaller.ProfileInstallerInitializer;

import java.util.Random;

public final class DelayedInitCallback implements Choreographer.FrameCallback {
    public final Context context;
    public final ProfileInstallerInitializer initializer;

    public DelayedInitCallback(ProfileInstallerInitializer initializer, Context context) {
        this.initializer = initializer;
        this.context = context;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        Handler handler = Handler.createAsync(Looper.getMainLooper());
        // nextInt(1000) yields 0 to 999, so the task runs 5000 to 5999 ms after the frame.
        int delay = new Random().nextInt(Math.max(1000, 1));
        handler.postDelayed(new LocaleInitTask(this.context, 0), delay + 5000);
    }
}
