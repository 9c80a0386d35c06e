/*
 * Tests the compass sensor manager on its own. The callback records the latest bearing, direction
 * and pitch, and appends each calibration code to a string. feed() pushes synthetic readings to
 * the listeners startSensing registered in setUp. One test checks bearing, compass point and pitch
 * against known inputs. The other calls onAccuracyChanged directly to see when calibration is
 * asked for and when it ends.
 */
package app.compass.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class CompassSensorManagerTest {
    /**
     * Calibration codes in call order, so "21" means 2 then 1.
     */
    private final StringBuilder calls = new StringBuilder();
    private float bearing;
    private String direction;
    private float pitch;
    private ShadowSensorManager sensors;
    private Sensor accelerometer;
    private Sensor magnetometer;
    private CompassSensorManager manager;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        sensors = shadowOf(app.getSystemService(SensorManager.class));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetometer);
        manager = new CompassSensorManager(app);
        manager.callback = new CompassCallback() {
            @Override public void onCompassChanged(float b, String d) { bearing = b; direction = d; }
            @Override public void onCompassCalibration(int code) { calls.append(code); }
            @Override public void onPitchChanged(float p) { pitch = p; }
        };
        manager.startSensing();
    }

    /** The phone's top edge points at the bearing, tilted up by tilt degrees. */
    static void feed(ShadowSensorManager sensors, Sensor acc, Sensor mag, double bearing, double tilt) {
        // Bearing 100.5 and tilt 0 give acceleration (0, 0, 9.81) and a field of about (-19.67,
        // -3.64, -40).
        final double b = Math.toRadians(bearing), t = Math.toRadians(tilt);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc)
                .setValues(new float[] {0f, (float) (9.81 * Math.sin(t)), (float) (9.81 * Math.cos(t))}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(mag)
                .setValues(new float[] {(float) (-20 * Math.sin(b)), (float) (20 * Math.cos(b)), -40f}).build());
    }

    @Test
    public void bearingAndDirectionFollowTheSensors() {
        feed(sensors, accelerometer, magnetometer, 100.5, 0);
        // The bearing comes back within a tenth of a degree, and 100.5 is in the east sector.
        assertEquals(100.5f, bearing, 0.1f);
        assertEquals("E", direction);
        feed(sensors, accelerometer, magnetometer, 350, 0);
        // 350, ten degrees short of north, still maps to N.
        assertEquals("N", direction);
        feed(sensors, accelerometer, magnetometer, 200, 0);
        assertEquals("S", direction);
        // Pitch is about 0 with no tilt, and about 70 at a 70 degree tilt, within a degree.
        assertEquals(0f, pitch, 0.5f);
        feed(sensors, accelerometer, magnetometer, 200, 70);
        assertEquals(70f, pitch, 1f);
    }

    @Test
    public void lowAccuracyAsksForCalibrationOnceAndAccurateReadingsEndIt() {
        manager.onAccuracyChanged(magnetometer, SensorManager.SENSOR_STATUS_ACCURACY_LOW);
        // A second low-accuracy report adds no code: calibration is asked for once, with code 2.
        manager.onAccuracyChanged(magnetometer, SensorManager.SENSOR_STATUS_ACCURACY_LOW);
        assertEquals("2", calls.toString());
        // Set directly, as if calibration had been requested, before the accurate readings.
        manager.calibrationRequested = true;
        // After CALIBRATION_READINGS high-accuracy reports, calibration ends with code 1 and
        // calibrationState 1.
        for (int i = 0; i < CompassSensorManager.CALIBRATION_READINGS; i++) {
            manager.onAccuracyChanged(magnetometer, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
        }
        assertEquals("21", calls.toString());
        assertEquals(1, manager.calibrationState);
    }
}
