package analyticslog;

import android.util.Log;

/** Stand-in for the maker's analytics SDK: its log, to android.util.Log. */
public class AnalyticsLog {
    public static void debug(String message) {
        Log.d("AnalyticsLog", message);
    }

    public static void error(Class<?> source, Throwable error) {
        Log.e("AnalyticsLog", source.getSimpleName(), error);
    }
}
