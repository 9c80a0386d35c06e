package app.telvatra;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.samsung.android.feature.SemCscFeature;
import com.samsung.android.feature.SemFloatingFeature;

public abstract class FeatureUtils {
    public static boolean hasTorchBrightness() {
        return SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_CAMERA_SUPPORT_TORCH_BRIGHTNESS_LEVEL");
    }

    public static boolean hasTabletLayout(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        return 5 == ConfigurationUtils.getDisplayDeviceType(configuration);
    }

    public static boolean isTabletDevice() {
        String characteristics = DeviceFeatureUtils.getCharacteristics();
        return characteristics != null && characteristics.contains("tablet");
    }

    public static boolean isMultiFold() {
        // SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_MULTI_FOLD
        return SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_MULTI_FOLD");
    }

    public static boolean isTopModel() {
        String edgeFeature = DeviceFeatureUtils.getEdgeFeature();
        if (edgeFeature != null)
            return edgeFeature.contains("TOP");
        else
            return false;
    }

    public static boolean isWinnerModel() {
        String edgeFeature = DeviceFeatureUtils.getEdgeFeature();
        if (edgeFeature != null)
            return edgeFeature.contains("WINNER");
        else
            return false;
    }

    public static boolean blocksDoubleTapOnLockScreen() {
        SemCscFeature cscFeature = SemCscFeature.getInstance();
        return cscFeature.getBoolean("CscFeature_SystemUI_BlockDoubleTapNotiOnLockScreen", false);
    }

    public static boolean isFoldable() {
        // SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FOLD
        return SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FOLD");
    }

    public static boolean hasHapticMotor() {
        SemFloatingFeature instance = SemFloatingFeature.getInstance();
        return instance.getBoolean("SEC_FLOATING_FEATURE_AUDIO_SUPPORT_DC_MOTOR_HAPTIC_FEEDBACK");
    }

    public static final boolean isRecentPlatform = DeviceFeatureUtils.getPlatformInt() > 140100;

    public static final boolean isLargeScreenDevice = isTabletDevice() || isFoldable() || isMultiFold();
}
