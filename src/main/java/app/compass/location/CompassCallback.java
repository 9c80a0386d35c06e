package app.compass.location;

/** Receives the compass readings of {@link CompassSensorManager}. */
public interface CompassCallback {
    /** bearing: degrees clockwise from magnetic north, 0..360; direction: N, NE, E, ... */
    void onCompassChanged(float bearing, String direction);

    /** responseCode: 2 enters calibration, 1 leaves it. */
    void onCompassCalibration(int responseCode);

    /** pitch: tilt of the phone's top edge from the horizontal, in degrees (0..90). */
    void onPitchChanged(float pitch);
}
