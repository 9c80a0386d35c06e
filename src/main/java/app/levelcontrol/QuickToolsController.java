package app.levelcontrol;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.sensor.TiltListener;
import app.sensor.DeviceOrientation;

/**
 * Tilt source of the spirit level: reads gravity (or the accelerometer), picks how the device is
 * held from the dominant axis of the screen and hands the angles in degrees to the callback.
 * LANDING (flat): x tilt towards the top edge, y tilt towards the left edge, z rotation about the
 * screen normal; PORTRAIT/REVERSE: z; LANDSCAPE/REVERSE_LANDSCAPE: x. All are 0 when level.
 */
public class QuickToolsController implements SensorEventListener {
    public final SensorManager sensorManager;
    public TiltListener callback;
    public boolean isRunning;
    /** 0 while the screen is in portrait, 1 otherwise (the screen axes are then turned by 90). */
    public int orientationMode;

    public QuickToolsController(Context context) {
        sensorManager = context.getSystemService(SensorManager.class);
        orientationMode = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 0 : 1;
    }

    /** A second start only replaces the callback. */
    public void start(TiltListener callback) {
        this.callback = callback;
        if (isRunning) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        if (sensor == null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        isRunning = sensor != null && sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME, new Handler(Looper.getMainLooper()));
        Log.i("Tools.QuickToolsController", "start: " + isRunning);
    }

    public void stop() {
        sensorManager.unregisterListener(this);
        isRunning = false;
        Log.i("Tools.QuickToolsController", "stop");
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (callback != null) {
            onGravity(event.values[0], event.values[1], event.values[2]);
        }
    }

    /** Device axes: x to the right edge, y to the top edge, z out of the screen (up when flat). */
    public final void onGravity(float gx, float gy, float gz) {
        // In landscape the screen's right is the device's bottom edge and its top the right edge.
        final float sx = orientationMode == 0 ? gx : -gy;
        final float sy = orientationMode == 0 ? gy : gx;
        final float ax = Math.abs(sx), ay = Math.abs(sy), az = Math.abs(gz);
        final float x = (float) Math.toDegrees(Math.atan2(sy, gz));
        final float y = (float) Math.toDegrees(Math.atan2(-sx, Math.hypot(sy, gz)));
        final float z = (float) Math.toDegrees(Math.atan2(-sx, ay));
        if (az >= ax && az >= ay) {
            callback.onTilt(DeviceOrientation.LANDING, x, y, z);
        } else if (ay >= ax) {
            callback.onTilt(sy > 0 ? DeviceOrientation.PORTRAIT : DeviceOrientation.REVERSE, x, y, z);
        } else {
            final float side = (float) Math.toDegrees(Math.atan2(sy, ax));
            callback.onTilt(sx > 0 ? DeviceOrientation.LANDSCAPE : DeviceOrientation.REVERSE_LANDSCAPE, side, y, z);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
