/*
 * Builds the settings activity with Robolectric and checks its layout setup, the location consent
 * switch and the broadcasts the switch sends. open sets the GPS provider state and the stored
 * consent before building the activity, because the fragment reads both when it is created. It
 * then returns the fragment hosted in hidden_frame_layout. Location being enabled later is
 * simulated by writing the location_mode secure setting and idling the looper.
 */
package com.sec.android.app.telvatra.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.appcompat.app.ActionBar;
import androidx.preference.SwitchPreferenceCompat;

import app.telvatra.TelvaTraPrefs;

import com.sec.android.app.telvatra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TelvaTraSettingsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Sets the gps provider and the stored consent, then opens the screen. */
    private TelvaTraSettingsFragment open(boolean gps, boolean consent) {
        // "location" is the LOCATION_SERVICE name; the shadow marks the GPS provider on or off.
        shadowOf((LocationManager) app.getSystemService("location")).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        TelvaTraPrefs.getInstance(app).setLocationPermissionGranted(consent);
        // setup drives the activity through create, start and resume, so the fragment and its
        // preferences exist on return.
        TelvaTraSettingsActivity activity = Robolectric.buildActivity(TelvaTraSettingsActivity.class).setup().get();
        return (TelvaTraSettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.hidden_frame_layout);
    }

    @Test
    public void opensWithUpButtonPortraitLockAndWideScreenPadding() {
        ActivityController<TelvaTraSettingsActivity> controller = Robolectric.buildActivity(TelvaTraSettingsActivity.class).setup();
        TelvaTraSettingsActivity activity = controller.get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.hidden_frame_layout) instanceof TelvaTraSettingsFragment);
        int options = activity.getSupportActionBar().getDisplayOptions();
        // Of the two flags, only home-as-up is expected to be set; show-home must be off.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, options & (ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // Under the default narrow qualifiers the side padding is 0.
        assertEquals(0, activity.findViewById(R.id.hidden_space_frame_layout).getPaddingLeft());

        // 800dp wide: 7% of the pixel width on each side.
        RuntimeEnvironment.setQualifiers("w800dp-h1280dp");
        Configuration wide = app.getResources().getConfiguration();
        // Delivers the wide configuration to the running activity, which recomputes the padding.
        controller.configurationChange(wide);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // The cast truncates: for example, a width of 800 px gives (int) 56.0 = 56, and 801 px
        // gives (int) 56.07 = 56.
        assertEquals((int) (width * 0.07f), activity.findViewById(R.id.hidden_space_frame_layout).getPaddingRight());

        // The home item finishes the activity and reports the item as handled.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void switchIsOnlyUsableWithGpsAndShowsConsent() {
        SwitchPreferenceCompat on = open(true, true).locationPreference;
        assertTrue(on.isEnabled());
        assertTrue(on.isChecked());
        // With GPS on and consent stored, the switch is enabled, checked and shows the access
        // indicator as its on-summary.
        assertEquals(app.getString(R.string.gps_access_indicator), on.getSummaryOn());

        TelvaTraSettingsFragment fragment = open(false, true);
        SwitchPreferenceCompat off = fragment.locationPreference;
        assertFalse(off.isEnabled());
        // With GPS off, the switch is disabled and its summary says no location provider is
        // available.
        assertEquals(app.getString(R.string.tools_preference_summary_no_location_provider), off.getSummary());

        // Location turned on later: the switch follows the location_mode setting.
        Settings.Secure.putInt(app.getContentResolver(), "location_mode", 3);
        // The settings observer's callback runs only when the looper is idled.
        ShadowLooper.idleMainLooper();
        assertTrue(off.isEnabled());
        // It becomes checked as well, because consent was stored as true when the screen opened.
        assertTrue(off.isChecked());
    }

    @Test
    public void toggleRecordsConsentAndTellsTheProvider() {
        SwitchPreferenceCompat location = open(true, false).locationPreference;
        assertFalse(location.isChecked());
        // A click on the unchecked switch stores consent and broadcasts the granted action.
        location.performClick();
        assertTrue(TelvaTraPrefs.getInstance(app).locationGranted);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("com.sec.android.app.telvatra.ACTION_COMPASS_PERMISSION_GRANTED", sent.get(sent.size() - 1).getAction());

        location.performClick();
        assertFalse(TelvaTraPrefs.getInstance(app).locationGranted);
        Intent revoked = sent.get(sent.size() - 1);
        assertEquals("com.sec.android.app.telvatra.ACTION_COMPASS_PERMISSION_NOT_GRANTED", revoked.getAction());
        // The extra marks the change as coming from this switch; the provider, on this action,
        // stores the withdrawal and blanks the label.
        assertTrue(revoked.getBooleanExtra("location_pref_changed", false));
    }
}
