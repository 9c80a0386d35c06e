package text;

/**
 * String helper of the backup files: joins the backup folder and a file name.
 */
public final class CounterStatusFormatter {

    public static String concat(String first, String second) {
        return first + second;
    }
}
