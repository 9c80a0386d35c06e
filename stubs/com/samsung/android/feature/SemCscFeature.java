// Stand-in for the maker's carrier/country feature store (com.samsung.android.feature.SemCscFeature),
// answered from the stand-in device profile (DeviceProfile).
package com.samsung.android.feature;

public final class SemCscFeature {
    private static final SemCscFeature instance = new SemCscFeature();

    private SemCscFeature() {
    }

    public static SemCscFeature getInstance() {
        return instance;
    }

    public boolean getBoolean(String tag, boolean defaultValue) {
        return DeviceProfile.getBoolean(tag, defaultValue);
    }

    /** Empty when the profile does not name the feature. */
    public String getString(String tag) {
        String value = DeviceProfile.get(tag);
        return value == null ? "" : value;
    }
}
