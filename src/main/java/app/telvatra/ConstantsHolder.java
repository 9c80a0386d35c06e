/*
 * Holds the constants shared by the tools: counter limits and preset steps, ruler unit and
 * calibration defaults, and the compass direction labels.
 */
package app.telvatra;

public abstract class ConstantsHolder {
    /**
     * Computed once when the class loads; true on any build that ProductUtils does not report as a
     * ship build.
     */
    public static final boolean debugEnabled = !ProductUtils.isShipBuild();

    /**
     * The only mutable value here, shared by every user of the class.
     */
    public static int counter = 0;
    public static final int maxGoal = 300;
    public static final int[] presetSteps = { 1001, 1002, 1004, 1006, 1009 };

    public static final float mmPerInch = 25.4f;
    public static final float defaultRulerCm = 8.0f;
    public static final float defaultRulerIn = 3.5f;
    public static final float calibrationOffset = 1.5f;

    // Compass
    public static final String [] compassDirections = { "N", "NE", "E", "SE", "S", "SW", "W", "NW", "N" };
    /**
     * The direction list runs clockwise from N and repeats N at index 8; these four constants pick
     * indexes 0, 4, 2 and 6.
     */
    public static final String compassNorth = compassDirections[0];
    public static final String compassSouth = compassDirections[4];
    public static final String compassEast = compassDirections[2];
    public static final String compassWest = compassDirections[6];
}
