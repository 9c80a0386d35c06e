/*
 * Robolectric tests that feed raw accelerometer vectors to QuickToolsController and record the
 * last TiltListener call: the orientation it chose and the three angles. The sin and cos helpers
 * turn degrees into gravity components, so each vector describes a device held at a known angle.
 * The tests cover flat, upright, upside-down and both landscape holds, the axis turn when
 * orientationMode is 1, and unregistering on stop.
 */
package app.levelcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import app.sensor.TiltListener;
import app.sensor.DeviceOrientation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** Angles handed to the level for each way of holding the device. */
@RunWith(RobolectricTestRunner.class)
public class QuickToolsControllerTest {
    private static final double G = SensorManager.GRAVITY_EARTH;
    /**
     * The callback writes the latest orientation and x, y and z angles here, and each event
     * overwrites them.
     */
    private final DeviceOrientation[] item = new DeviceOrientation[1];
    private final float[] angles = new float[3];
    private final TiltListener callback = (i, x, y, z) -> {
        item[0] = i;
        angles[0] = x;
        angles[1] = y;
        angles[2] = z;
    };
    private ShadowSensorManager sensors;
    private Sensor accelerometer;
    private QuickToolsController controller;

    @Before
    public void setUp() {
        SensorManager sm = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        sensors = shadowOf(sm);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        controller = new QuickToolsController(RuntimeEnvironment.getApplication());
        // start registers the controller with the shadow sensor manager, which tilt() then feeds
        // directly.
        controller.start(callback);
    }

    private void tilt(double gx, double gy, double gz) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer,
                new float[]{(float) gx, (float) gy, (float) gz}).build());
    }

    private static double sin(double deg) {
        return G * Math.sin(Math.toRadians(deg));
    }

    private static double cos(double deg) {
        return G * Math.cos(Math.toRadians(deg));
    }

    @Test
    public void flatTiltsGiveXAndY() {
        // When flat, a right-edge roll of 10 comes back in the second angle, while a 20 top-edge
        // pitch comes back in the first.
        tilt(-sin(10), 0, cos(10)); // right edge 10 degrees down
        assertEquals(DeviceOrientation.LANDING, item[0]);
        assertEquals(0f, angles[0], 0.01f);
        assertEquals(10f, angles[1], 0.01f);
        tilt(0, sin(20), cos(20)); // top edge 20 degrees up
        assertEquals(20f, angles[0], 0.01f);
        assertEquals(0f, angles[1], 0.01f);
    }

    @Test
    public void uprightAndSidewaysGiveTheTurn() {
        // Upright, gravity lies mostly on y: portrait reports a 5 turn in the third angle, and
        // upside down, with both signs flipped, reports -5.
        tilt(-sin(5), cos(5), 0);
        assertEquals(DeviceOrientation.PORTRAIT, item[0]);
        assertEquals(5f, angles[2], 0.01f);
        tilt(sin(5), -cos(5), 0);
        assertEquals(DeviceOrientation.REVERSE, item[0]);
        assertEquals(-5f, angles[2], 0.01f);
        // With gravity on x, both landscape sides report the 8 tilt in the first angle.
        tilt(cos(8), sin(8), 0);
        assertEquals(DeviceOrientation.LANDSCAPE, item[0]);
        assertEquals(8f, angles[0], 0.01f);
        tilt(-cos(8), sin(8), 0);
        assertEquals(DeviceOrientation.REVERSE_LANDSCAPE, item[0]);
        assertEquals(8f, angles[0], 0.01f);
    }

    @Test
    public void landscapeScreenTurnsTheAxes() {
        // The mode is set directly before the event, so the vector that classified as LANDSCAPE
        // above classifies as PORTRAIT here.
        controller.orientationMode = 1;
        tilt(cos(3), sin(3), 0); // held upright with the screen in landscape
        assertEquals(DeviceOrientation.PORTRAIT, item[0]);
        assertEquals(3f, angles[2], 0.01f);
    }

    @Test
    public void stopUnregisters() {
        assertTrue(controller.isRunning);
        // A second start while running must leave exactly one listener registered.
        controller.start(callback);
        assertEquals(1, sensors.getListeners().size());
        controller.stop();
        assertFalse(controller.isRunning);
        assertFalse(sensors.hasListener(controller));
    }
}
