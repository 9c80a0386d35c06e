package app.telvatra;

import android.content.res.Configuration;

// SemDisplayDeviceType accessor

public abstract class ConfigurationUtils /* Utilities for screen display configuration */ {

    // Return semDisplayDeviceType from the given Configuration.
    public static int getDisplayDeviceType(Configuration cfg) {
        // A field the maker adds to Configuration: the device's value, from the device profile.
        return com.samsung.android.feature.DeviceProfile.getInt("Configuration.semDisplayDeviceType", 0);
    }

}
