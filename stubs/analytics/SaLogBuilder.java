package analytics;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the maker's analytics SDK: builds an event (type 0) or screen-view (type 1) log. */
public class SaLogBuilder {
    private final Map<String, String> log = new HashMap<>();

    public SaLogBuilder(int type) {
        log.put("t", type == 0 ? "ev" : "pv");
    }

    public SaLogBuilder set(String key, String value) {
        log.put(key, value);
        return this;
    }

    public Map<String, String> build() {
        return new HashMap<>(log);
    }
}
