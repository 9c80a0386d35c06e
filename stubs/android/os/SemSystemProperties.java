// Stand-in for the maker's android.os.SemSystemProperties: a key named in the stand-in device
// profile (DeviceProfile) answers from it, any other from Android's own SystemProperties.
package android.os;

import com.samsung.android.feature.DeviceProfile;

public final class SemSystemProperties {
    private SemSystemProperties() {
    }

    public static String get(String key) {
        String value = DeviceProfile.get(key);
        return value != null ? value : SystemProperties.get(key);
    }

    public static int getInt(String key, int def) {
        return DeviceProfile.get(key) != null ? DeviceProfile.getInt(key, def) : SystemProperties.getInt(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return DeviceProfile.get(key) != null ? DeviceProfile.getBoolean(key, def) : SystemProperties.getBoolean(key, def);
    }
}
