package diaglog;

import android.content.Context;
import android.util.Log;

/** Stand-in for the maker's diagnostics SDK: its log, to android.util.Log under the service id. */
public class DiagLog {
    private static String tag = "DiagLog";

    public static void setup(Context context, String serviceId) {
        tag = "DiagLog[" + serviceId + "]";
    }

    public static void warn(String message) {
        Log.w(tag, message);
    }

    public static void error(String message) {
        Log.e(tag, message);
    }

    public static void info(String message) {
        Log.i(tag, message);
    }
}
