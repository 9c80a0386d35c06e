package app.format;

import java.util.Locale;

/** Degrees, minutes and seconds text of one coordinate, without its hemisphere letter. */
public final class CoordinateFormatter {
    /** The parts of the last coordinate formatted. */
    public static int degrees;
    public static int minutes;
    public static int seconds;

    /** Example: -37.5665 gives 37°33'59" (the sign is the caller's N/S or E/W). */
    public static String formatCoordinate(double coordinate) {
        final long totalSeconds = Math.round(Math.abs(coordinate) * 3600.0d);
        degrees = (int) (totalSeconds / 3600);
        minutes = (int) (totalSeconds % 3600 / 60);
        seconds = (int) (totalSeconds % 60);
        return String.format(Locale.US, "%d°%d'%d\"", degrees, minutes, seconds);
    }
}
