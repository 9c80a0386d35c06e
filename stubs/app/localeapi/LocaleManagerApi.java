package app.localeapi;

import android.app.LocaleManager;
import android.os.LocaleList;

/** Stands in for appcompat's AppCompatDelegate.Api33Impl: the platform LocaleManager calls. */
public final class LocaleManagerApi {
    public static LocaleList getApplicationLocales(Object localeManager) {
        return ((LocaleManager) localeManager).getApplicationLocales();
    }

    public static void setLocales(Object localeManager, LocaleList locales) {
        ((LocaleManager) localeManager).setApplicationLocales(locales);
    }
}
