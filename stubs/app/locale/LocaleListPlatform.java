package app.locale;

import android.os.LocaleList;

/** Stands in for androidx.core's LocaleListPlatformWrapper. */
public final class LocaleListPlatform {
    public final LocaleList list;

    public LocaleListPlatform(LocaleList list) {
        this.list = list;
    }
}
