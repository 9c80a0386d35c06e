package status;

/**
 * The category the provider writes to quick_tool_category (TelvaTraSettingsStore) on update and
 * when one-handed mode changes with the ruler shown. Nothing in the app reads it back.
 */
public final class CategoryFormatter {
    /** The default category. */
    public static int currentStatus() {
        return 0;
    }

    public static String format(int status) {
        return String.valueOf(status);
    }
}
