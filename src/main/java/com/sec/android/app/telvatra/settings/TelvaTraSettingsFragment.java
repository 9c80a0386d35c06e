/*
 * Shows the settings preference screen and keeps its location switch in step with the system
 * location state and the stored locationGranted flag. onCreatePreferences inflates the XML, looks
 * up the switch, sets its first state from the GPS provider, registers a LocationModeObserver on
 * the secure location_mode setting and attaches a LocationClickListener. The static
 * updateLocationPreference takes a mode value and reapplies the enabled, checked and summary
 * state. onDestroy unregisters the observer only when one was created.
 */
package com.sec.android.app.telvatra.settings;

import app.telvatra.TelvaTraPrefs;

import androidx.preference.PreferenceFragmentCompat;

import location.LocationClickListener;
import location.LocationModeObserver;

import com.sec.android.app.telvatra.R;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

public class TelvaTraSettingsFragment extends PreferenceFragmentCompat {

    public Context context;
    /**
     * Source of the locationGranted flag read each time the switch's checked state is set.
     */
    public TelvaTraPrefs prefs;
    public LocationModeObserver locationModeObserver;
    /**
     * Null until onCreatePreferences finds the switch; updateLocationPreference checks this before
     * touching it.
     */
    public SwitchPreferenceCompat locationPreference;
    public KeyguardManager keyguardManager;

    /**
     * Does nothing until onCreatePreferences has found the preference. Only mode 3 enables the
     * switch with the access indicator, checked only when location is granted. Any other mode
     * disables the switch and shows the no-provider summary string.
     */
    public static void updateLocationPreference(TelvaTraSettingsFragment telvaTraSettingsFragment, int i) {
        Preference preference = telvaTraSettingsFragment.locationPreference;
        if (preference != null) {
            // Clearing the plain summary first keeps a no-provider text from an earlier call from
            // remaining once mode 3 re-enables the switch.
            preference.setSummary(null);
            if (i == 3) {
                telvaTraSettingsFragment.locationPreference.setEnabled(true);
                telvaTraSettingsFragment.locationPreference.setSummaryOn(telvaTraSettingsFragment.locationPreference.getContext().getString(R.string.gps_access_indicator));
                if (telvaTraSettingsFragment.prefs.locationGranted) {
                    telvaTraSettingsFragment.locationPreference.setChecked(true);
                    return;
                } else {
                    telvaTraSettingsFragment.locationPreference.setChecked(false);
                    return;
                }
            }
            telvaTraSettingsFragment.locationPreference.setEnabled(false);
            telvaTraSettingsFragment.locationPreference.setSummaryOn(null);
            telvaTraSettingsFragment.locationPreference.setSummary(telvaTraSettingsFragment.locationPreference.getContext().getString(R.string.tools_preference_summary_no_location_provider));
        }
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.quick_tool_settings_preference_fragment);
        this.context = getContext();
        // Without a context nothing below runs. locationPreference and the observer stay null, so
        // onDestroy() skips unregistering.
        if (this.context == null) {
            return;
        }
        this.keyguardManager = (KeyguardManager) this.context.getSystemService("keyguard");
        this.prefs = TelvaTraPrefs.getInstance(this.context);
        SwitchPreferenceCompat compat = findPreference("quick_tool_location_data_preference");
        this.locationPreference = compat;
        if (compat == null) {
            return;
        }
        // A handler on the main looper delivers the observer's callbacks on the UI thread, where
        // preference views can be changed.
        this.locationModeObserver = new LocationModeObserver(this, new Handler(Looper.getMainLooper()));
        // With notifyForDescendants false, only changes to the location_mode URI itself are
        // reported.
        this.context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("location_mode"), false, this.locationModeObserver);
        Context context = this.context;
        // The first state depends on whether the GPS provider is enabled, not on a location_mode
        // value; the disabled branch here leaves summaryOn as it was, unlike
        // updateLocationPreference.
        if (((LocationManager) context.getSystemService("location")).isProviderEnabled("gps")) {
            this.locationPreference.setEnabled(true);
            this.locationPreference.setSummaryOn(this.locationPreference.getContext().getString(R.string.gps_access_indicator));
            if (this.prefs.locationGranted) {
                this.locationPreference.setChecked(true);
            } else {
                this.locationPreference.setChecked(false);
            }
        } else {
            this.locationPreference.setEnabled(false);
            this.locationPreference.setSummary(this.locationPreference.getContext().getString(R.string.tools_preference_summary_no_location_provider));
        }
        Preference preference5 = this.locationPreference;
        LocationClickListener locationClickListener = new LocationClickListener();
        locationClickListener.fragment = this;
        locationClickListener.handled = false;
        // The listener holds this fragment and starts with handled false.
        preference5.setOnPreferenceClickListener(locationClickListener);
    }

    @Override
    public final void onDestroy() {
        Log.d("Tools.TelvaTraSettingsFragment", "onDestroy");
        super.onDestroy();
        // Also null when the switch is missing from the XML, because the observer is created only
        // after the lookup succeeds.
        LocationModeObserver locationModeObserver = this.locationModeObserver;
        if (locationModeObserver != null) {
            this.context.getContentResolver().unregisterContentObserver(locationModeObserver);
        }
    }
}
