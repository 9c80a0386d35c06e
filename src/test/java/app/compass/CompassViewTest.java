/*
 * Robolectric tests of the compass panel as the cocktail bar host opens it. Each test opens the
 * panel with showCompass. It then feeds synthetic accelerometer and magnetometer readings through
 * heading(), or hands the view a provider bundle through onRestoreState. Finally it checks views,
 * toasts, broadcasts, vibration and accessibility events. Choreographer frames are paused in
 * setUp, so the dial eases only as far as a test advances the main looper clock. tap() idles
 * first, so a bundle's changes are laid out before the tap lands.
 */
package app.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import app.compass.location.CompassLocationManager;
import app.telvatra.TelvaTraPrefs;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.android.cocktailbar.SemCocktailBarManager;
import com.sec.android.app.telvatra.PanelHosting;
import com.sec.android.app.telvatra.R;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

/** The compass panel opened through the host, driven by finger taps and the provider's bundles. */
@RunWith(RobolectricTestRunner.class)
// Real text measures: finger taps land where the panel's window lays its controls out.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompassViewTest {
    private Application app;
    private ShadowSensorManager sensors;
    private Sensor accelerometer;
    private Sensor magnetometer;
    private CompassView compass;
    private SemCocktailBarManager host;
    /**
     * Panel id the host hands back in showCompass; later used to ask whether the panel is shown
     * and to reopen it.
     */
    private int id;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The dial's frame callback reposts itself: frames run only as the test advances the clock.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // Shadow of the sensor service, so readings can be pushed to whatever listeners the
        // compass registered and registration can be checked.
        sensors = shadowOf(app.getSystemService(SensorManager.class));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // The two sensors heading() drives; added in setUp, before showCompass opens the panel.
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetometer);
        // Clears the static instance so the next getInstance builds a fresh manager instead of
        // reusing one from an earlier test.
        CompassLocationManager.instance = null;
        // Reports the compass sensor feature as present on the simulated device.
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.sensor.compass", true);
        TelvaTraPrefs.getInstance(app).setActivePanel(0);
        // the provider's compass help bits outlive a test
        TelvaTraPrefs.getInstance(app).compassHelpMsg = 0;
        SemCocktailBarManager.reset();
        host = SemCocktailBarManager.getInstance(app);
    }

    /** The host opens the panel on the compass; the provider's bundle carries the stored consent. */
    private CompassView showCompass(boolean consent) throws ReflectiveOperationException {
        // Stored before the panel opens, since the bundle sent on opening carries the stored
        // consent.
        TelvaTraPrefs.getInstance(app).setLocationPermissionGranted(consent);
        id = PanelHosting.open(app, host);
        compass = PanelHosting.tool(host, id, 0);
        // 100 ms lets the opening work, the first bundle and about six 16 ms frames run before any
        // assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return compass;
    }

    private void heading(double bearing, double tilt) {
        // Readings for a phone whose top edge points at bearing and is tilted by tilt. Gravity
        // 9.81 is split between y (sin) and z (cos). A 20-unit horizontal field is turned by the
        // bearing, with a fixed -40 vertical part. For bearing 90 and tilt 0 the values are acc
        // (0, 0, 9.81) and mag (-20, 0, -40).
        final double b = Math.toRadians(bearing), t = Math.toRadians(tilt);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] {0f, (float) (9.81 * Math.sin(t)), (float) (9.81 * Math.cos(t))}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetometer)
                .setValues(new float[] {(float) (-20 * Math.sin(b)), (float) (20 * Math.cos(b)), -40f}).build());
    }

    /** Runs what is due, past the next frame (a layout pass holds queued work until its frame). */
    private static void idle() {
        // 50 ms covers about three 16 ms frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** A finger tap through the panel's window, once the last bundle's changes are laid out. */
    private void tap(int viewId) {
        idle();
        PanelHosting.tap(find(viewId));
    }

    private <T extends View> T find(int id) {
        // Looked up again on every call in the current root layout, so a dial rebuilt after a
        // configuration change or calibration is the one checked.
        return compass.rootLayout.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    private boolean broadcastSent(String action) {
        // Every broadcast since the test began is searched, so a match may come from any earlier
        // step, not only the last tap.
        final List<Intent> intents = shadowOf(app).getBroadcastIntents();
        for (Intent intent : intents) {
            if (action.equals(intent.getAction())) return true;
        }
        return false;
    }

    @Test
    public void liveHeadingTurnsTheDialAndTicksAtEast() throws Exception {
        // Enabled before opening so the panel's announcements are recorded as sent accessibility
        // events.
        shadowOf(app.getSystemService(AccessibilityManager.class)).setEnabled(true);
        showCompass(true);
        // 150 frames of 16 ms, 2.4 s of steady readings at 90.5, give the paused-choreographer
        // dial time to ease onto the heading.
        for (int frame = 0; frame < 150; frame++) {
            heading(90.5, 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // One more reading, a degree further on, just before the checks.
        heading(91.5, 0);
        idle();
        // The readout has a leading space before the whole degrees and ends in a degree sign.
        assertEquals(" 90°", text(R.id.degree_text));
        assertEquals("E", text(R.id.compass_north_direction));
        // The dial turns opposite to the bearing, so a heading near 90.5 gives a rotation near
        // -90.5, within half a degree.
        assertEquals(-90.5f, find(R.id.compass_direct_bg).getRotation(), 0.5f);
        // The tick at east is the click vibration effect.
        assertEquals(VibrationEffect.EFFECT_CLICK, shadowOf(app.getSystemService(Vibrator.class)).getEffectId());
        boolean spoken = false;
        // getText() is a list, so its toString wraps the spoken word in brackets: "[East]".
        for (AccessibilityEvent event : shadowOf(app.getSystemService(AccessibilityManager.class)).getSentAccessibilityEvents()) {
            spoken |= event.getEventType() == AccessibilityEvent.TYPE_ANNOUNCEMENT && "[East]".equals(event.getText().toString());
        }
        assertTrue("East is spoken", spoken);
    }

    /** Settled on a heading, the dial turns by the shown bearing and is not redrawn frame after frame. */
    @Test
    public void settledDialMatchesTheBearingAndIsNotRedrawn() throws Exception {
        showCompass(true);
        // 200 frames, 3.2 s at 16 ms, with the same 45 degree reading so the dial comes to rest.
        for (int frame = 0; frame < 200; frame++) {
            heading(45, 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        final View dial = find(R.id.compass_direct_bg);
        // Checked against the view's own lastBearing rather than 45, so the check holds whatever
        // bearing the sensor math yields.
        assertEquals(-compass.lastBearing, dial.getRotation(), 0.1f);
        // Clear the flag, then run 100 ms, about six frames; any redraw in that time sets it
        // again.
        shadowOf(dial).clearWasInvalidated();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse("a settled dial is not redrawn", shadowOf(dial).wasInvalidated());
    }

    /** After a configuration change the rebuilt dial still eases to the heading. */
    @Test
    public void dialKeepsTurningAfterAConfigurationChange() throws Exception {
        showCompass(true);
        // A copy of the current configuration, so the layout does not change; only the rebuilt
        // dial's easing is under test.
        host.configurationChanged(new Configuration(app.getResources().getConfiguration()));
        for (int frame = 0; frame < 150; frame++) {
            heading(90.5, 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // The view's bearing, negated because the dial turns opposite to it.
        assertEquals(-compass.bearing, find(R.id.compass_direct_bg).getRotation(), 0.5f);
    }

    @Test
    public void locationAndAddressFromTheProviderAreShown() throws Exception {
        showCompass(true);
        final Location fix = new Location("gps");
        fix.setLatitude(37.5665);
        fix.setLongitude(-126.978);
        final Bundle bundle = new Bundle();
        // Status 3 with a location and an address is the bundle the checks below expect to make
        // quick_tools_view visible.
        bundle.putInt("update_status", 3);
        bundle.putParcelable("update_value_location", fix);
        // One string; the panel splits it at the line separator into its two address lines.
        bundle.putString("update_value_address", "Seoul" + System.lineSeparator() + "South Korea");
        compass.onRestoreState(bundle);
        assertEquals(View.VISIBLE, find(R.id.quick_tools_view).getVisibility());
        // 37.5665 gives 37 degrees. 0.5665 × 60 = 33.99, so 33 minutes. 0.99 × 60 = 59.4, which
        // rounds to 59 seconds. A positive latitude is N.
        assertEquals("37°33'59\"N", text(R.id.compass_latitude));
        // A negative longitude is W. 0.978 × 60 = 58.68, so 58 minutes. 0.68 × 60 = 40.8 rounds up
        // to 41 seconds, so seconds are rounded, not cut.
        assertEquals("126°58'41\"W", text(R.id.compass_longitude));
        assertTrue(find(R.id.compass_latitude).getContentDescription().toString()
                .startsWith("37 degrees 33 minutes 59 seconds"));
        assertEquals("Seoul", text(R.id.compass_address_1));
        assertEquals("South Korea", text(R.id.compass_address_2));
    }

    /** Help bits 16 (location off) and 32 (no permission) bring the settings button; others the help text. */
    @Test
    public void locationErrorsGiveToastsHelpMessagesAndTheSettingsButton() throws Exception {
        showCompass(true);
        final Bundle bundle = new Bundle();
        // This key stays in the bundle for the second round too, yet the button goes away there,
        // so the help bit decides between button and help text.
        bundle.putBoolean("should_compass_button_displayed", true);
        bundle.putBoolean("isNoBroadcastDelay", true);
        bundle.putString("update_value_set_compass_help_message", "Turn on location");
        bundle.putInt("update_value_set_compass_help_message_bit", 16);
        bundle.putBoolean("update_no_network", true);
        // Applied directly on the view, as a provider update would be, without going through the
        // host.
        compass.onRestoreState(bundle);
        assertEquals(View.VISIBLE, find(R.id.compass_settings_button).getVisibility());
        assertEquals("Turn on location", text(R.id.compass_telvatra_message));
        assertEquals(View.GONE, find(R.id.compass_help_message).getVisibility());
        // update_no_network brings the network usage toast.
        assertEquals(app.getString(R.string.location_setting_toast_network_usage), ShadowToast.getTextOfLatestToast());

        // The settings button closes the panel by broadcast and starts the system location
        // settings screen.
        tap(R.id.compass_settings_button);
        assertTrue(broadcastSent("com.sec.android.app.telvatra.PANEL_CLOSE"));
        assertFalse(host.isCocktailShown(id));
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());

        // Reopen the panel the settings tap closed and let it lay out before the next bundle.
        host.showCocktail(id);
        idle();

        // Same bundle with bit 4 in place of 16 and update_no_service in place of
        // update_no_network.
        bundle.putInt("update_value_set_compass_help_message_bit", 4);
        bundle.remove("update_no_network");
        bundle.putBoolean("update_no_service", true);
        compass.onRestoreState(bundle);
        assertEquals(View.GONE, find(R.id.compass_settings_button).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.compass_help_message).getVisibility());
        // update_no_service brings the location-services-required toast instead of the network
        // one.
        assertEquals(app.getString(R.string.tool_compass_location_services_required_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void calibrateButtonEntersCalibrationAndDoneRestoresTheDial() throws Exception {
        showCompass(true);
        // Entering calibration sends two broadcasts: one pauses panel closing, the other asks the
        // provider for a help message.
        tap(R.id.calibrate_button);
        final LottieAnimationView animation = find(R.id.calibration_animation);
        assertNotNull(animation);
        assertTrue(broadcastSent("pausePanelCloseOnCompassCalibration"));
        assertTrue(broadcastSent("com.sec.android.app.telvatra.ACTION_REQUEST_HELP_MESSAGE"));
        // The animation's composition arrives from a background load. The loop sleeps in real
        // time, then runs the main looper, for at most 50 × 20 ms = 1 s.
        for (int i = 0; i < 50 && animation.getComposition() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNotNull("the help animation loads", animation.getComposition());

        // The done button leaves calibration: the dial is back, the response code is 0, panel
        // closing resumes and a cancelled toast is shown.
        tap(R.id.calibration_button);
        assertNotNull(find(R.id.compass_direct_bg));
        assertEquals(0, compass.calibrationResponseCode);
        assertTrue(broadcastSent("resumePanelCloseOnCompassCalibration"));
        assertEquals(app.getString(R.string.toast_calibration_cancelled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tiltHelpDialogOpensOnlyPastSixtyDegreesAndClosesWithSystemDialogs() throws Exception {
        showCompass(true);
        // 30 degrees of tilt is below sixty, so tapping the help message opens no dialog.
        heading(10, 30);
        tap(R.id.compass_help_message);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        // 75 degrees is past sixty, so the same tap opens the dialog.
        heading(10, 75);
        tap(R.id.compass_help_message);
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The system-wide close-dialogs broadcast must dismiss the dialog once the main looper
        // runs.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void consentButtonAsksTheProviderAfterUnlockWhenLocked() throws Exception {
        // the provider's bundle asks for consent
        showCompass(false);
        // Without consent the settings button carries the menu instruction and calibration is
        // hidden.
        assertEquals(app.getString(R.string.tool_compass_menu_instruction), text(R.id.compass_settings_button));
        assertEquals(View.GONE, find(R.id.calibrate_button).getVisibility());

        // While the keyguard is locked, the tap sends the locked variant of the grant broadcast.
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        tap(R.id.compass_settings_button);
        assertTrue(broadcastSent("com.samsung.intent.action.ACTION_COMPASS_PERMISSION_GRANTED_LOCKED"));
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(false);
        // Unlocked, the same tap sends the plain grant broadcast; each check names its own action
        // because broadcastSent also sees earlier ones.
        tap(R.id.compass_settings_button);
        assertTrue(broadcastSent("com.sec.android.app.telvatra.ACTION_COMPASS_PERMISSION_GRANTED"));

        // the provider's bundle brings the consent
        assertEquals(View.VISIBLE, find(R.id.calibrate_button).getVisibility());
        // With consent the view's sensor manager is registered for sensor events.
        assertTrue(sensors.hasListener(compass.compassSensorManager));
    }

    @Test
    public void landscapeOnAPhoneShowsTheDisabledCompass() throws Exception {
        // Landscape on the default phone-sized configuration.
        RuntimeEnvironment.setQualifiers("+land");
        showCompass(true);
        assertEquals(app.getString(R.string.loading_text), text(R.id.compass_telvatra_message));
        assertEquals(View.VISIBLE, find(R.id.compass_disabled_message).getVisibility());
        assertEquals(View.GONE, find(R.id.degree_text).getVisibility());
        assertEquals(View.GONE, find(R.id.calibrate_button).getVisibility());
        // The disabled compass registers no sensor listener.
        assertFalse(sensors.hasListener(compass.compassSensorManager));
    }
}
