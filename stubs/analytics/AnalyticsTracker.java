package analytics;

import android.app.Application;
import android.util.Log;

import tracker.ConfigHolder;

/** Stand-in for the maker's analytics SDK: the tracker singleton. Logs only; nothing leaves the machine. */
public class AnalyticsTracker {
    private static AnalyticsTracker instance;
    public ConfigHolder configHolder;

    public static void configure(Application application, TrackerConfig config) {
        if (config == null || config.trackingId == null) {
            throw new AnalyticsException("no tracking id");
        }
        getInstance().configHolder = new ConfigHolder(application, config);
        Log.d("AnalyticsTracker", "configured " + config.trackingId);
    }

    public static synchronized AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }
}
