package analytics;

/** Stand-in for the maker's analytics SDK: a configuration failure. */
public class AnalyticsException extends RuntimeException {
    public AnalyticsException(String message) {
        super(message);
    }
}
