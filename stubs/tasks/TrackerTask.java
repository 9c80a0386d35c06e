package tasks;

import android.util.Log;

import java.util.Map;

import tracker.ConfigHolder;

/** Stand-in for the maker's analytics SDK: a task run on its executor (type 1 registers setting preferences). Logs only. */
public class TrackerTask implements app.background.DeferredTask {
    private final ConfigHolder configHolder;
    private final Map<?, ?> data;
    private final int type;

    public TrackerTask(ConfigHolder configHolder, Map<?, ?> data, int type) {
        this.configHolder = configHolder;
        this.data = data;
        this.type = type;
    }

    @Override
    public void run() {
        Log.d("TrackerTask", "type " + type + ": " + data);
    }

    @Override
    public void finish() {
    }
}
