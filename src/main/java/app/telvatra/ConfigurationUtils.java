package app.telvatra;

import android.content.res.Configuration;

// SemDisplayDeviceType accessor

public abstract class ConfigurationUtils /* Utilities for screen display configuration */ {

    // Return semDisplayDeviceType from the given Configuration.
    public static int getDisplayDeviceType(Configuration cfg) {
        // Reads a Samsung platform field, so this only links on builds that provide it.
        return cfg.semDisplayDeviceType;
    }

}
