package app.sensor;

/** TiltListener as the level view takes it: a reading arrives through updateAngles. */
public interface AngleUpdateListener extends TiltListener {
    void updateAngles(DeviceOrientation item, float x, float y, float z);

    @Override
    default void onTilt(DeviceOrientation item, float x, float y, float z) {
        updateAngles(item, x, y, z);
    }
}
