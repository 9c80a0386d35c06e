package app.telvatra;

import android.content.ContentResolver;
import android.os.Build;
import android.os.SemSystemProperties;
import android.os.VibrationEffect;
import android.os.VibrationEffect.SemMagnitudeType;
import android.provider.Settings;
import android.view.HapticFeedbackConstants;

import com.samsung.android.feature.SemFloatingFeature;

public abstract class DeviceFeatureUtils /* Used for device feature lookups */ {

    public static VibrationEffect createWaveform(final int strength, SemMagnitudeType type) {
        return VibrationEffect.semCreateWaveform(strength, -1, type);
    }

    public static String getEdgeFeature() {
        SemFloatingFeature instance = SemFloatingFeature.getInstance();
        // Returns null when the floating-feature instance is unavailable.
        return instance != null ? instance.getString("SEC_FLOATING_FEATURE_COMMON_CONFIG_EDGE") : null;
    }

    public static int getPlatformInt() {
        return Build.VERSION.SEM_PLATFORM_INT;
    }

    public static String getCharacteristics() {
        return SemSystemProperties.get("ro.build.characteristics");
    }

    public static int getVibrationIndex(int action) {
        return HapticFeedbackConstants.semGetVibrationIndex(action);
    }

    // Writes flashlight_sos_enabled for the current user

    public static void setFlashlightSos(final ContentResolver contentResolver, final int n) {
        // User id -2 is UserHandle.USER_CURRENT, so the value is written for the foreground user.
        Settings.System.semPutIntForUser(contentResolver, "flashlight_sos_enabled", n, -2);
    }

}
