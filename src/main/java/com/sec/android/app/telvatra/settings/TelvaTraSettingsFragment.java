package com.sec.android.app.telvatra.settings;

import telvatra.FeedbackController;
import telvatra.DeviceUtils;

import preference.ContentViewHost;
import preference.PreferenceInflater;
import preference.PreferenceManager;

import location.LocationClickListener;
import location.LocationModeObserver;

import com.sec.android.app.telvatra.R;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

/**
 * Preference screen whose location switch follows the gps provider and the location_mode secure
 * setting.
 */
public class TelvaTraSettingsFragment extends ContentViewHost {

    public Context context;
    public FeedbackController gpsHelper;
    public LocationModeObserver locationModeObserver;
    public SwitchPreferenceCompat locationPreference;
    public KeyguardManager keyguardManager;

    /**
     * Does nothing until onCreatePreferences has found the preference. Only mode 3 enables the
     * switch with the access indicator, checked only when location is granted. Any other mode
     * applies the disabled color and the no-provider summary string.
     */
    public static void updateLocationPreference(TelvaTraSettingsFragment telvaTraSettingsFragment, int i) {
        Preference preference = telvaTraSettingsFragment.locationPreference;
        if (preference != null) {
            preference.A(null);
            if (i == 3) {
                telvaTraSettingsFragment.locationPreference.x(true);
                telvaTraSettingsFragment.locationPreference.F(telvaTraSettingsFragment.locationPreference.a.getString(R.string.gps_access_indicator));
                if (telvaTraSettingsFragment.gpsHelper.locationGranted) {
                    telvaTraSettingsFragment.locationPreference.E(true);
                    return;
                } else {
                    telvaTraSettingsFragment.locationPreference.E(false);
                    return;
                }
            }
            telvaTraSettingsFragment.locationPreference.x(false);
            telvaTraSettingsFragment.locationPreference.F(null);
            Preference preference2 = telvaTraSettingsFragment.locationPreference;
            preference2.T = telvaTraSettingsFragment.context.getColor(R.color.switch_preference_disabled_color);
            preference2.S = true;
            telvaTraSettingsFragment.locationPreference.A(telvaTraSettingsFragment.locationPreference.a.getString(R.string.tools_preference_summary_no_location_provider));
        }
    }

    @Override
    public final void onCreatePreferences() {
        PreferenceManager manager = this.preferenceManager;
        if (manager == null) {
            // preferenceManager exists only after super.onCreate, so earlier calls fail here.
            throw new RuntimeException("This should be called after super.onCreate.");
        }
        Context K = K();
        PreferenceScreen currentScreen = this.preferenceManager.preferenceScreen;
        // Inflation runs with noCommit set. Any pending editor is applied once afterwards, and
        // then noCommit is cleared.
        manager.noCommit = true;
        PreferenceInflater inflater = new PreferenceInflater(K, manager);
        XmlResourceParser xml = K.getResources().getXml(R.xml.quick_tool_settings_preference_fragment);
        PreferenceGroup group;
        try {
            group = inflater.inflate(xml, currentScreen);
        } finally {
            // The parser is closed even when inflation throws.
            xml.close();
        }
        PreferenceScreen q = (PreferenceScreen) group;
        q.m(manager);
        SharedPreferences.Editor editor = manager.editor;
        if (editor != null) {
            editor.apply();
        }
        manager.noCommit = false;
        PreferenceManager manager2 = this.preferenceManager;
        PreferenceGroup preferenceScreen = manager2.preferenceScreen;
        // The screen is swapped only when it differs. Message 1 is posted only after init, and
        // never while one is already pending.
        if (q != preferenceScreen) {
            if (preferenceScreen != null) {
                preferenceScreen.p();
            }
            manager2.preferenceScreen = q;
            this.havePrefs = true;
            if (this.initDone) {
                Handler handler = this.handler;
                if (!handler.hasMessages(1)) {
                    handler.obtainMessage(1).sendToTarget();
                }
            }
        }
        this.context = i();
        // Without a context nothing below runs. locationPreference and the observer stay null, so
        // y() skips unregistering.
        if (this.context == null) {
            return;
        }
        this.keyguardManager = (KeyguardManager) this.context.getSystemService("keyguard");
        this.gpsHelper = FeedbackController.getInstance(this.context);
        PreferenceManager manager3 = this.preferenceManager;
        Preference found = null;
        if (manager3 != null) {
            PreferenceGroup screen = manager3.preferenceScreen;
            if (screen != null) {
                found = screen.E("quick_tool_location_data_preference");
            }
        }
        SwitchPreferenceCompat compat = (SwitchPreferenceCompat) found;
        this.locationPreference = compat;
        // If the inflated XML has no such key, no observer is registered.
        if (compat == null) {
            return;
        }
        compat.T = this.context.getColor(R.color.switch_preference_enable_color);
        compat.S = true;
        this.locationModeObserver = new LocationModeObserver(this, new Handler(Looper.getMainLooper()));
        // Callbacks run on the main looper. With notifyForDescendants false, only the exact
        // location_mode URI triggers them.
        this.context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("location_mode"), false, this.locationModeObserver);
        Context context = this.context;
        boolean debug = DeviceUtils.DEBUG;
        // The initial state is taken from whether the gps provider is enabled, not from the
        // location_mode value.
        if (((LocationManager) context.getSystemService("location")).isProviderEnabled("gps")) {
            this.locationPreference.x(true);
            this.locationPreference.F(this.locationPreference.a.getString(R.string.gps_access_indicator));
            if (this.gpsHelper.locationGranted) {
                this.locationPreference.E(true);
            } else {
                this.locationPreference.E(false);
            }
        } else {
            this.locationPreference.x(false);
            Preference preference4 = this.locationPreference;
            preference4.T = this.context.getColor(R.color.switch_preference_disabled_color);
            preference4.S = true;
            this.locationPreference.A(this.locationPreference.a.getString(R.string.tools_preference_summary_no_location_provider));
        }
        Preference preference5 = this.locationPreference;
        LocationClickListener locationClickListener = new LocationClickListener();
        locationClickListener.fragment = this;
        // handled starts false for each new listener.
        locationClickListener.handled = false;
        preference5.e = locationClickListener;
    }

    @Override
    public final void y() {
        Log.d("Tools.TelvaTraSettingsFragment", "onDestroy");
        this.E = true;
        LocationModeObserver locationModeObserver = this.locationModeObserver;
        if (locationModeObserver != null) {
            this.context.getContentResolver().unregisterContentObserver(locationModeObserver);
        }
    }
}
