package diagnostics;

import android.util.Log;

/** Stand-in for the maker's diagnostics SDK: its static state (configuration type 1 none, 2 default, 3 custom). */
public class RulerSettings {
    public static int configurationType;
    public static DiagConfiguration configuration;
    public static boolean uncaughtExceptionLoggingEnabled;
    public static Thread.UncaughtExceptionHandler previousHandler;

    public static void onConfigured() {
        Log.i("DiagSettings", "configured");
    }

    public static void reportFailure(String message) {
        Log.e("DiagSettings", message);
    }
}
