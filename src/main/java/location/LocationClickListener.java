package location;

import com.sec.android.app.telvatra.settings.TelvaTraSettingsFragment;

import android.content.Context;
import android.content.Intent;

import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

/**
 * Click on the settings screen's location switch: records the user's consent and tells the
 * edge-panel provider, which updates the compass. A grant while the keyguard is locked goes
 * through the provider's locked path, which waits for the unlock.
 */
public final class LocationClickListener implements Preference.OnPreferenceClickListener {

    public TelvaTraSettingsFragment fragment;
    public boolean handled;

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The switch has already toggled when the click listener runs.
        final boolean granted = ((SwitchPreferenceCompat) preference).isChecked();
        final Context context = this.fragment.context;
        this.fragment.prefs.setLocationPermissionGranted(granted);
        final Intent intent;
        if (!granted) {
            intent = new Intent("com.sec.android.app.telvatra.ACTION_COMPASS_PERMISSION_NOT_GRANTED");
            intent.putExtra("location_pref_changed", true);
        } else if (this.fragment.keyguardManager.isKeyguardLocked()) {
            intent = new Intent("com.samsung.intent.action.ACTION_COMPASS_PERMISSION_GRANTED_LOCKED");
        } else {
            intent = new Intent("com.sec.android.app.telvatra.ACTION_COMPASS_PERMISSION_GRANTED");
        }
        intent.setClassName(context, "com.sec.android.app.telvatra.TelvaTraCocktailProvider");
        context.sendBroadcast(intent);
        this.handled = true;
        return true;
    }
}
