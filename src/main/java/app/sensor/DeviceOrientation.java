package app.sensor;

/**
 * How the device is held, picked from the dominant gravity axis of the screen: lying flat, upright
 * (portrait or upside down) or on its side. directionX is the sign of the level ball's centring
 * force across the screen.
 */
public enum DeviceOrientation {
    LANDING, PORTRAIT, LANDSCAPE, REVERSE, REVERSE_LANDSCAPE;

    public final int directionX = 1;
}
