package diagnostics;

import android.content.Context;
import android.util.Log;

/** Stand-in for the maker's diagnostics SDK: logs an uncaught exception (nothing is uploaded), then hands it on. */
public class DiagExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous;

    public DiagExceptionHandler(Context context, Thread.UncaughtExceptionHandler previous, DiagConfiguration configuration) {
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        Log.e("DiagExceptionHandler", "uncaught in " + thread.getName(), error);
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
