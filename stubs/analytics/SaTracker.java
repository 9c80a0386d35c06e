package analytics;

import android.util.Log;

import java.util.Map;

/** Stand-in for the maker's analytics SDK: sends logs. Here it only writes them to android.util.Log. */
public class SaTracker {
    private static final SaTracker INSTANCE = new SaTracker();

    public static SaTracker getInstance() {
        return INSTANCE;
    }

    public void sendLog(Map<String, String> log) {
        Log.d("SaTracker", "sendLog " + log);
    }
}
