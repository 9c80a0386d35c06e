package app.compass.location;

import app.telvatra.ConstantsHolder;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

/**
 * Reads the accelerometer and the magnetic field sensor and reports the azimuth, the pitch and the
 * calibration state of the magnetic sensor to the compass panel.
 */
public final class CompassSensorManager implements SensorEventListener {
    /** High-accuracy readings needed to finish a requested calibration. */
    public static final int CALIBRATION_READINGS = 5;

    public CompassCallback callback;
    public boolean calibrationRequested;
    /** 1 calibrated, 2 calibration left unfinished. */
    public int calibrationState;
    /** High-accuracy readings since the calibration was requested. */
    public int calibrationProgress;
    /** 0 while the automatic calibration check is pending, 1 once done. */
    public int calibrationStatus;

    private final SensorManager sensorManager;
    private final float[] gravity = new float[3];
    private final float[] geomagnetic = new float[3];
    private boolean hasGravity;
    private boolean hasGeomagnetic;

    public CompassSensorManager(Context context) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void startSensing() {
        Log.i("Tools.CompassSensorManager", "startSensing");
        registerSensors();
    }

    public void stopSensing() {
        Log.i("Tools.CompassSensorManager", "stopSensing");
        unregisterSensors();
    }

    public void registerSensors() {
        // Dropped first, so a second start does not register the listener twice.
        sensorManager.unregisterListener(this);
        hasGravity = false;
        hasGeomagnetic = false;
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_GAME);
    }

    public void unregisterSensors() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        final int type = event.sensor.getType();
        if (type == Sensor.TYPE_ACCELEROMETER) {
            System.arraycopy(event.values, 0, gravity, 0, 3);
            hasGravity = true;
        } else if (type == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, geomagnetic, 0, 3);
            hasGeomagnetic = true;
        }
        final float[] rotation = new float[9];
        if (!hasGravity || !hasGeomagnetic || !SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            return;
        }
        final float[] orientation = SensorManager.getOrientation(rotation, new float[3]);
        final float azimuth = ((float) Math.toDegrees(orientation[0]) + 360.0f) % 360.0f;
        if (callback != null) {
            // Tilt of the top edge from the horizontal, either way.
            callback.onPitchChanged(Math.abs((float) Math.toDegrees(orientation[1])));
            callback.onCompassChanged(azimuth, ConstantsHolder.compassDirections[Math.round(azimuth / 45.0f)]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        if (sensor == null || sensor.getType() != Sensor.TYPE_MAGNETIC_FIELD || callback == null) {
            return;
        }
        Log.i("Tools.CompassSensorManager", "onAccuracyChanged " + accuracy);
        if (accuracy >= SensorManager.SENSOR_STATUS_ACCURACY_HIGH) {
            if (calibrationRequested && ++calibrationProgress >= CALIBRATION_READINGS) {
                calibrationRequested = false;
                calibrationState = 1;
                callback.onCompassCalibration(1);
            }
        } else if (calibrationRequested) {
            calibrationProgress = 0;
        } else if (calibrationStatus == 0 && accuracy <= SensorManager.SENSOR_STATUS_ACCURACY_LOW) {
            // The automatic check asks once per showing of the panel.
            calibrationStatus = 1;
            callback.onCompassCalibration(2);
        }
    }
}
