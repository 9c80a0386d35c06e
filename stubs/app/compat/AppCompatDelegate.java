package app.compat;

import app.collection.WeakCollection;
import app.locale.LocaleListCompat;

/** Stands in for appcompat 1.6's AppCompatDelegate statics (sActivityDelegates, sRequestedAppLocales, sIsFrameworkSyncChecked). */
public abstract class AppCompatDelegate {
    public static final WeakCollection activeDelegates = new WeakCollection();
    public static LocaleListCompat defaultLocales;
    public static boolean localesChecked;
}
