package app.telvatra;

import android.content.ContentResolver;
import android.os.Build;
import android.os.SemSystemProperties;
import android.os.VibrationEffect;
import android.provider.Settings;
import android.view.HapticFeedbackConstants;

import com.samsung.android.feature.DeviceProfile;
import com.samsung.android.feature.SemFloatingFeature;

public abstract class DeviceFeatureUtils /* Used for device feature lookups */ {

    /** Touch magnitude for createWaveform; plain Android has no magnitude types. */
    public static final int MAGNITUDE_TOUCH = 0;

    /** Plain Android has no indexed haptic patterns: every index gives the touch click. */
    public static VibrationEffect createWaveform(final int strength, int type) {
        return VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK);
    }

    public static String getEdgeFeature() {
        SemFloatingFeature instance = SemFloatingFeature.getInstance();
        // Returns null when the floating-feature instance is unavailable.
        return instance != null ? instance.getString("SEC_FLOATING_FEATURE_COMMON_CONFIG_EDGE") : null;
    }

    public static int getPlatformInt() {
        return DeviceProfile.getInt("Build.VERSION.SEM_PLATFORM_INT", 0);
    }

    public static String getCharacteristics() {
        return SemSystemProperties.get("ro.build.characteristics");
    }

    public static int getVibrationIndex(int action) {
        return action;
    }

    // Writes flashlight_sos_enabled for the current user

    public static void setFlashlightSos(final ContentResolver contentResolver, final int n) {
        // Written for the app's own user, the foreground user.
        Settings.System.putInt(contentResolver, "flashlight_sos_enabled", n);
    }

    public static void setTorchState(final ContentResolver contentResolver, final int n) {
        setFlashlightSos(contentResolver, n);
    }

}
