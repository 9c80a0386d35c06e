/*
 * Tests the edge-panel provider under Robolectric by broadcasting explicit intents at it, then
 * checking the prefs object, the shadow system services and the started activities and services.
 * setUp clears the static singletons and the provider's static flag before each test, so a camera,
 * controller or flag left by an earlier test is not reused. send builds the intent and drains the
 * main looper, so the receiver has run before any assertion reads the result. The tests read the
 * prefs fields directly rather than going through getters.
 */
package com.sec.android.app.telvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.provider.Settings;

import app.compass.location.CompassLocationManager;
import app.flashlight.CameraTorchManager;
import app.flashlight.DistressSignalController;
import app.telvatra.TelvaTraPrefs;

import com.samsung.android.cocktailbar.SemCocktailBarManager;
import com.sec.android.app.telvatra.torch.DistressSignalService;
import com.sec.android.app.telvatra.torch.TorchService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;

/** The provider's broadcasts, sent as the panel, the tools and the system send them. */
@RunWith(RobolectricTestRunner.class)
public class ProviderBroadcastTest {
    private Application app;
    /**
     * Obtained with getInstance on the application; the assertions read its public fields after
     * each broadcast to see what the provider stored.
     */
    private TelvaTraPrefs prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The host and the torch, compass and distress singletons are cleared, so each test starts
        // without a host or controller from the test before it.
        SemCocktailBarManager.reset();
        CameraTorchManager.instance = null;
        CompassLocationManager.instance = null;
        DistressSignalController.instance = null;
        TelvaTraCocktailProvider.locationPrefChanged = false;
        prefs = TelvaTraPrefs.getInstance(app);
        // Baseline of panel 0, location consent on and help code 0; the help, consent and settings
        // tests below start from these values.
        prefs.setActivePanel(0);
        prefs.setLocationPermissionGranted(true);
        prefs.compassHelpMsg = 0;
    }

    /**
     * Extras come as alternating key and value pairs. A value that is not an Integer, Float or
     * Boolean is cast to String, so any other type throws ClassCastException. For example, send(a,
     * "x", 1, "y", "ON") puts int x = 1 and String y = "ON".
     */
    private void send(String action, Object... extras) {
        // setClass makes the broadcast explicit, so it reaches the provider without depending on
        // intent-filter matching.
        Intent intent = new Intent(action).setClass(app, TelvaTraCocktailProvider.class);
        for (int i = 0; i < extras.length; i += 2) {
            Object value = extras[i + 1];
            if (value instanceof Integer) intent.putExtra((String) extras[i], (Integer) value);
            else if (value instanceof Float) intent.putExtra((String) extras[i], (Float) value);
            else if (value instanceof Boolean) intent.putExtra((String) extras[i], (Boolean) value);
            else intent.putExtra((String) extras[i], (String) value);
        }
        app.sendBroadcast(intent);
        // Broadcast delivery is posted to the main looper, so onReceive runs only when the looper
        // is idled here.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aHelpMessageRequestSetsTheCompassLabel() {
        // The help code is stored as given, and for panel 0 the label becomes the turn-on-location
        // string.
        send("com.sec.android.app.telvatra.ACTION_REQUEST_HELP_MESSAGE", "which_panel_to_update", 0, "help_layout_msg", 0x10);
        assertEquals(0x10, prefs.compassHelpMsg);
        assertEquals(app.getString(R.string.helpview_turn_on_location), prefs.panelLabels[0]);
    }

    @Test
    public void withdrawnConsentIsStoredAndBlanksTheLabel() {
        // Withdrawal both clears the stored consent and empties panel 0's label.
        send("com.sec.android.app.telvatra.ACTION_COMPASS_PERMISSION_NOT_GRANTED", "location_pref_changed", true);
        assertFalse(prefs.locationGranted);
        assertEquals("", prefs.panelLabels[0]);
    }

    @Test
    public void consentGivenWhileLockedTakesEffectAfterUnlock() {
        // Starts without consent so that a later true can only come from the grant made while
        // locked.
        prefs.setLocationPermissionGranted(false);
        KeyguardManager keyguard = app.getSystemService(KeyguardManager.class);
        shadowOf(keyguard).setKeyguardLocked(true);
        // While the keyguard is locked, the grant is held back and the stored consent stays false.
        send("com.samsung.intent.action.ACTION_COMPASS_PERMISSION_GRANTED_LOCKED");
        assertFalse(prefs.locationGranted);
        shadowOf(keyguard).setKeyguardLocked(false);
        // Sent by hand because changing the shadow keyguard does not broadcast it; the held grant
        // is applied on ACTION_USER_PRESENT.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        ShadowLooper.idleMainLooper();
        assertTrue(prefs.locationGranted);
    }

    @Test
    public void locationSettingsOpenAtOnceWhenUnlocked() {
        // The keyguard is unlocked by default, so the provider starts the system location settings
        // activity at once.
        send("com.samsung.intent.action.ACTION_LOCATION_SOURCE_SETTINGS");
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void panelCloseClosesTheEdgePanel() {
        SemCocktailBarManager host = SemCocktailBarManager.getInstance(app);
        // The looper is idled after enabling and again after showing, so the host has processed
        // each step before PANEL_CLOSE arrives.
        int id = host.enableCocktail(new ComponentName(app, TelvaTraCocktailProvider.class));
        ShadowLooper.idleMainLooper();
        host.showCocktail(id);
        ShadowLooper.idleMainLooper();
        send("com.sec.android.app.telvatra.PANEL_CLOSE");
        assertFalse(host.isCocktailShown(id));
    }

    @Test
    public void counterGoalAndRulerSettingsAreStored() {
        send("com.sec.android.app.telvatra.counter_SET_MAX_GOAL", "counter_max_value", 50, "counter_value", 7, "counter_status_value", "ON");
        send("com.sec.android.app.telvatra.RULER_MODE", "selected_ruler_mode", 1);
        // The inch value is sent but not asserted. The cm value is compared with zero delta
        // because the float is expected back unchanged.
        send("com.sec.android.app.telvatra.RULER_CALIBRATION_MODE", "selected_ruler_calibrate_cm_value", 1.5f,
                "selected_ruler_calibrate_in_value", 0.6f, "selected_ruler_calibrate_first_launch", 0);
        assertEquals(50, prefs.counterMaxValue);
        assertEquals(7, prefs.counterValue);
        assertEquals("ON", prefs.counterStatus);
        assertEquals(1, prefs.rulerMode);
        assertEquals(1.5f, prefs.calibrationCm, 0f);
        assertEquals(0, prefs.firstLaunch);
    }

    @Test
    public void torchAndSosFollowTheirSwitches() throws Exception {
        // A fake back-facing camera with a flash, registered as id "0", gives the torch a camera
        // to switch; the torch state is then read from that id.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        CameraManager cameras = app.getSystemService(CameraManager.class);
        shadowOf(cameras).addCamera("0", back);
        // Brightness 3 turns the torch on and starts TorchService.
        send("com.sec.android.app.telvatra.torch.TORCH_ONOFF", "torch_brightness_value", 3);
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        // getNextStartedService takes the service from the queue, so the check after the SOS
        // broadcast sees only the service started since.
        assertEquals(TorchService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        send("com.sec.android.app.telvatra.torch.SOS_ONOFF", "sos_enabled", true);
        assertEquals(DistressSignalService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Brightness 0 turns the torch back off.
        send("com.sec.android.app.telvatra.torch.TORCH_ONOFF", "torch_brightness_value", 0);
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void analyticsStatusIsKept() {
        // This broadcast only logs an event. The status is written by the second broadcast into
        // the preference file read below.
        send("com.sec.android.app.telvatra.SA_LOGGING", "screen_id", "232", "event_id", "2374", "detail", "Compass");
        send("com.sec.android.app.telvatra.SA_LOGGING_STATUS", "status_value", "1");
        assertEquals("1", app.getSharedPreferences("quick_tool_sa_status_pref", 0).getString("2301", null));
    }
}
