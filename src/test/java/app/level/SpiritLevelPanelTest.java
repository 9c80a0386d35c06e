/*
 * Robolectric tests of the spirit level, tool 3 of the edge panel. setUp adds a shadow
 * accelerometer before opening the panel, so the tool's controller has a sensor to register with.
 * tilt() sends one accelerometer event for a device lying flat with its right edge lowered and
 * returns the level view. The tests check the view's angles, target, accessibility text, the
 * vibrator, calibration, and that closing the panel stops the controller and unregisters it.
 */
package app.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.VibrationEffect;
import android.os.Vibrator;

import app.level2.LevelRendererView;

import com.samsung.android.cocktailbar.SemCocktailBarManager;
import com.sec.android.app.telvatra.PanelHosting;
import com.sec.android.app.telvatra.QuickToolsPanelView;
import com.sec.android.app.telvatra.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** The spirit level panel fed by the accelerometer, as the edge panel shows it. */
@RunWith(RobolectricTestRunner.class)
public class SpiritLevelPanelTest {
    /**
     * Standard gravity, so the event values are accelerations in m/s².
     */
    private static final double G = SensorManager.GRAVITY_EARTH;
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowSensorManager sensors;
    private Sensor accelerometer;
    private SemCocktailBarManager host;
    private int id;
    private SpiritLevelPanel panel;

    @Before
    public void setUp() throws Exception {
        sensors = shadowOf(app.getSystemService(SensorManager.class));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        SemCocktailBarManager.reset();
        host = SemCocktailBarManager.getInstance(app);
        id = PanelHosting.open(app, host);
        QuickToolsPanelView.callSwitchQTPanel((QuickToolsPanelView) host.getPanel(id), 3);
        ShadowLooper.idleMainLooper();
        panel = PanelHosting.tool(host, id, 3);
    }

    /** Lying flat with the right edge the given degrees down. */
    private LevelRendererView tilt(double rightDown) {
        // For a right edge down by θ, x is -G·sin θ, y is 0 and z is G·cos θ; for example, 2.5
        // degrees gives x ≈ -0.428 and z ≈ 9.797.
        double r = Math.toRadians(rightDown);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer,
                new float[]{(float) (-G * Math.sin(r)), 0f, (float) (G * Math.cos(r))}).build());
        return panel.levelView;
    }

    @Test
    public void tiltMovesTheReadingAndLevelVibratesOnce() {
        // The controller is already running once the tool is shown.
        assertTrue(panel.controller.isRunning);
        LevelRendererView level = tilt(2.5);
        assertEquals(2.5, level.displayAngleX, 0.01);
        assertEquals(0.0, level.displayAngleY, 0.0);
        // A right-edge-down tilt puts the target right of the view's centre.
        assertTrue(level.targetX > level.width / 2);
        // drawn at the size its window laid it out: the panel's whole tool area
        assertEquals(host.getPanelView(id).findViewById(R.id.panel_view).getWidth(), level.getWidth());
        // The view is drawn once at its own size before its description is read, which must show
        // 2.5 and 0.0.
        level.draw(new Canvas(Bitmap.createBitmap(level.getWidth(), level.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(app.getString(R.string.lv_a11y_desc_sensor, 2.5, 0.0), level.xText.getContentDescription().toString());
        Vibrator vibrator = app.getSystemService(Vibrator.class);
        // At 0.05 degrees the device counts as level and gives one click effect; after cancelling,
        // 0.02 is still level and gives no new vibration.
        tilt(0.05);
        assertEquals(VibrationEffect.EFFECT_CLICK, shadowOf(vibrator).getEffectId());
        vibrator.cancel();
        tilt(0.02);
        assertFalse(shadowOf(vibrator).isVibrating());
        // Closing the panel must stop the controller and remove it from the sensor listeners.
        host.closeCocktail(id);
        assertFalse(panel.controller.isRunning);
        assertFalse(sensors.hasListener(panel.controller));
    }

    @Test
    public void calibrateTakesTheTiltAsZeroAndResetClearsIt() {
        // Calibrating at 4 degrees flips the button to the reset label and makes 4 read 0 and 3
        // read -1; resetting restores the calibrate label and the raw 4.
        LevelRendererView level = tilt(4);
        PanelHosting.tap(panel.toggleButton);
        assertEquals(app.getString(R.string.reset_level_tool), panel.toggleButton.getText().toString());
        assertEquals(0.0, tilt(4).displayAngleX, 0.0);
        assertEquals(-1.0, tilt(3).displayAngleX, 0.01);
        PanelHosting.tap(panel.toggleButton);
        assertEquals(app.getString(R.string.calibrate_level_tool), panel.toggleButton.getText().toString());
        assertEquals(4.0, tilt(4).displayAngleX, 0.01);
    }

    @Test
    public void calibratedTiltHoldsWhileTheDeviceIsOnItsSide() {
        // Calibrate at 4 degrees, then stand the device nearly on its side at 80.
        tilt(4);
        PanelHosting.tap(panel.toggleButton);
        tilt(4);
        tilt(80);
        // on its side only Y is read; X keeps its calibrated value
        assertEquals(0.0, tilt(80).displayAngleX, 0.01);
    }
}
