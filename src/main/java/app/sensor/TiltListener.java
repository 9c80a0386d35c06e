package app.sensor;

/** Receives tilt readings from QuickToolsController: the hold, then the x, y and z angles in degrees. */
public interface TiltListener {
    void onTilt(DeviceOrientation item, float x, float y, float z);
}
