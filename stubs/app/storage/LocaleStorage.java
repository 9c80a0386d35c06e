package app.storage;

import android.content.Context;

/** Stands in for appcompat's AppLocalesStorageHelper.readLocales; nothing is stored here. */
public final class LocaleStorage {
    public static String getSavedTags(Context context) {
        return "";
    }
}
