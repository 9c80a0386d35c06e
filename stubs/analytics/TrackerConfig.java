package analytics;

/** Stand-in for the maker's analytics SDK: the tracker's configuration. Plain data. */
public class TrackerConfig {
    public int mode;
    public String trackingId;
    public String sessionTag;
    public boolean enabled;
}
