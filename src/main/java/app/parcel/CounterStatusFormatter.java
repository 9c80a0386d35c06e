package app.parcel;

/**
 * The counter's state values as the provider stores them: 1 is "ON" and any other value (2 is
 * used for off) is "OFF", the inverse of the "ON" test in CounterView.onRestoreState.
 */
public final class CounterStatusFormatter {

    private CounterStatusFormatter() {
    }

    /** Goal display state. */
    public static String formatStatus(int status) {
        return status == 1 ? "ON" : "OFF";
    }

    /** Vibration feedback state. */
    public static String formatVibrationStatus(int status) {
        return status == 1 ? "ON" : "OFF";
    }
}
