// Stand-in for the maker's floating-feature store (com.samsung.android.feature.SemFloatingFeature):
// the device's fixed features, answered from the stand-in device profile (DeviceProfile).
package com.samsung.android.feature;

public final class SemFloatingFeature {
    private static final SemFloatingFeature instance = new SemFloatingFeature();

    private SemFloatingFeature() {
    }

    public static SemFloatingFeature getInstance() {
        return instance;
    }

    /** False when the profile does not name the feature. */
    public boolean getBoolean(String tag) {
        return DeviceProfile.getBoolean(tag, false);
    }

    /** Empty when the profile does not name the feature. */
    public String getString(String tag) {
        String value = DeviceProfile.get(tag);
        return value == null ? "" : value;
    }
}
