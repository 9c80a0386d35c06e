/*
 * Answers device capability questions from the vendor floating-feature and CSC feature stores, the
 * display configuration and strings from DeviceFeatureUtils. The methods query their source on
 * each call. The static finals at the end query once, at class initialization in declaration
 * order, and keep that answer for the life of the process. The string-based checks return false
 * when their string is null.
 */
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

    /**
     * Reads the current configuration on each call and compares its display device type with 5;
     * any other type gives false.
     */
    public static boolean hasTabletLayout(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        return 5 == ConfigurationUtils.getDisplayDeviceType(configuration);
    }

    /**
     * A case-sensitive substring test: "tablet" anywhere in the string matches, "Tablet" does not.
     */
    public static boolean isTabletDevice() {
        String characteristics = DeviceFeatureUtils.getCharacteristics();
        return characteristics != null && characteristics.contains("tablet");
    }

    public static boolean isMultiFold() {
        // SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_MULTI_FOLD
        return SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_MULTI_FOLD");
    }

    /**
     * A case-sensitive substring test on the edge feature string.
     */
    public static boolean isTopModel() {
        String edgeFeature = DeviceFeatureUtils.getEdgeFeature();
        if (edgeFeature != null)
            return edgeFeature.contains("TOP");
        else
            return false;
    }

    /**
     * The same test as isTopModel, using WINNER.
     */
    public static boolean isWinnerModel() {
        String edgeFeature = DeviceFeatureUtils.getEdgeFeature();
        if (edgeFeature != null)
            return edgeFeature.contains("WINNER");
        else
            return false;
    }

    /**
     * A missing CSC entry defaults to false.
     */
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

    /** Flip-type foldable (floating feature named by the stand-in device profile). */
    public static boolean isFlipFoldable() {
        return SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FLIP");
    }

    /** One flip model among the flip foldables (feature named by the stand-in device profile). */
    public static boolean isFlipSunnyModel() {
        // Short-circuits, so the sunny flag is read only on a flip foldable.
        return isFlipFoldable() && SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_FRAMEWORK_CONFIG_FLIP_SUNNY_MODEL");
    }

    /**
     * Queries at call time, unlike the cached hasHapticMotor field.
     */
    public static boolean supportsHapticFeedback() {
        return hasHapticMotor();
    }

    public static final boolean hasHapticMotor = hasHapticMotor();

    public static final boolean isFoldable = isFoldable();

    /**
     * Made from the same query as isFoldable, so the two fields always hold the same value.
     */
    public static final boolean isFoldDevice = isFoldable();

    /**
     * A platform value equal to 140100 counts as not recent.
     */
    public static final boolean isRecentPlatform = DeviceFeatureUtils.getPlatformInt() > 140100;

    /**
     * isFlipFoldable is not part of this test.
     */
    public static final boolean isLargeScreenDevice = isTabletDevice() || isFoldable() || isMultiFold();
}
