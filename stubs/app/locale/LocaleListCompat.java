package app.locale;

import android.os.LocaleList;

/** Stands in for androidx.core's LocaleListCompat, read through its wrapper's list. */
public final class LocaleListCompat {
    public static final LocaleListCompat EMPTY = new LocaleListCompat(new LocaleListPlatform(LocaleList.getEmptyLocaleList()));
    public final LocaleListPlatform wrapper;

    public LocaleListCompat(LocaleListPlatform wrapper) {
        this.wrapper = wrapper;
    }
}
