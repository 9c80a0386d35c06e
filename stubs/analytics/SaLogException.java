package analytics;

/** Stand-in for the maker's analytics SDK: a log that cannot be built. */
public class SaLogException extends RuntimeException {
    public SaLogException(String message) {
        super(message);
    }
}
