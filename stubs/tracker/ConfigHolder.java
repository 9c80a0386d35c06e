package tracker;

import android.content.Context;

import analytics.TrackerConfig;

/** Stand-in for the maker's analytics SDK: holds the configured tracker state. */
public class ConfigHolder {
    public final Context context;
    public final TrackerConfig config;

    public ConfigHolder(Context context, TrackerConfig config) {
        this.context = context;
        this.config = config;
    }
}
