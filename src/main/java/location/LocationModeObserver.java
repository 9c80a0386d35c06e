package location;

import com.sec.android.app.telvatra.settings.TelvaTraSettingsFragment;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

/**
 * Watches the location_mode secure setting for the settings screen and hands each new mode to
 * the fragment's location switch.
 */
public final class LocationModeObserver extends ContentObserver {

    public final TelvaTraSettingsFragment fragment;

    public LocationModeObserver(TelvaTraSettingsFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public final void onChange(boolean selfChange) {
        final int mode = Settings.Secure.getInt(this.fragment.context.getContentResolver(), "location_mode", 0);
        TelvaTraSettingsFragment.updateLocationPreference(this.fragment, mode);
    }
}
