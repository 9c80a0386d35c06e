// Stand-in for the device the app runs on: one stand-in device profile (the class-path resource
// device-profile.properties, kept in stubs/) that SemFloatingFeature, SemCscFeature and
// SemSystemProperties answer from, together with the values of the members the maker adds to
// Android's own classes (Build.VERSION.SEM_PLATFORM_INT, Configuration.semDisplayDeviceType).
// A test can set a value with set(..) and go back to the stored profile with reset().
package com.samsung.android.feature;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class DeviceProfile {
    private static final Properties values = new Properties();

    static {
        reset();
    }

    private DeviceProfile() {
    }

    public static synchronized void reset() {
        values.clear();
        try (InputStream in = DeviceProfile.class.getResourceAsStream("/device-profile.properties")) {
            if (in != null) {
                values.load(in);
            }
        } catch (IOException e) {
            throw new IllegalStateException("device-profile.properties", e);
        }
    }

    /** A null value removes the key. */
    public static synchronized void set(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.setProperty(key, value);
        }
    }

    /** Null when the profile does not name the key. */
    public static synchronized String get(String key) {
        return values.getProperty(key);
    }

    public static boolean getBoolean(String key, boolean def) {
        String value = get(key);
        return value == null ? def : Boolean.parseBoolean(value.trim());
    }

    public static int getInt(String key, int def) {
        String value = get(key);
        if (value == null) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
