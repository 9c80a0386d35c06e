/*
 * Runnable whose mode selects one of three jobs. Mode 0, posted by DelayedInitCallback, starts a
 * one-thread executor and resubmits this task there in mode 1. Mode 1 runs
 * ProfileInstaller.install on that worker through a DirectExecutor, with empty diagnostics and
 * force set to false. Any other mode syncs per-app locales on API 33 and later: saved language
 * tags go into the system locale service while a holder component is not yet enabled, and then
 * AppCompatDelegate.localesChecked is set.
 */
package app.profile;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;

import app.collection.WeakCollection;
import app.collection.WeakIterator;
import app.compat.AppCompatDelegate;
import app.compat.AppCompatDelegateImpl;
import app.locale.LocaleListCompat;
import app.locale.LocaleListPlatform;
import app.localeapi.LocaleManagerApi;
import app.storage.LocaleStorage;

import app.telvatra.CompatHelper;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class LocaleInitTask implements Runnable{
    /**
     * 0 hands off to a background executor, 1 runs the profile install, and any other value runs
     * the locale sync.
     */
    public final int mode;
    public final Context context;

    public LocaleInitTask(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.mode){
            case 0:
                ExecutorService services = new ThreadPoolExecutor(
                        0,                              // corePoolSize = 0 — no threads kept alive idle
                        1,                              // maximumPoolSize = 1 — at most one background worker
                        0L,                             // keepAliveTime = 0 — idle thread dies immediately
                        TimeUnit.MILLISECONDS,          // unit for keepAliveTime
                        new LinkedBlockingQueue()       // unbounded queue — tasks wait here if worker is busy
                );
                // Mode 1 does the install; submitting it here moves it off the main looper that
                // this mode-0 task was posted to.
                LocaleInitTask localeInitTask = new  LocaleInitTask(context, 1);
              services.execute( localeInitTask );
                break;
            case 1 :
                DirectExecutor executor = new DirectExecutor();
                CompatHelper diagnostics = ProfileInstaller.EMPTY_DIAGNOSTICS;
                boolean force = false;
                ProfileInstaller.install ( context,  executor,diagnostics, force );
                break;
            default:
                if (Build.VERSION.SDK_INT >= 33) {
                    Context appCtx = context;
                    ComponentName comp = new ComponentName(appCtx, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    // State 1 (COMPONENT_ENABLED_STATE_ENABLED) means the sync already ran,
                    // because the component is enabled at the end of this block; any other state,
                    // including the default, triggers a sync.
                    if (appCtx.getPackageManager().getComponentEnabledSetting(comp) != 1) {
                        LocaleListCompat appLocales;
                        findLocales:
                        {
                            if (Build.VERSION.SDK_INT >= 33) {
                                // Walks weak references to the active delegates; a cleared
                                // reference or a delegate without a context is skipped.
                                WeakCollection activeDelegates = AppCompatDelegate.activeDelegates;
                                WeakIterator delegates = new WeakIterator(activeDelegates);
                                // Use the locale service of the first live delegate that has a context
                                while (true) {
                                    Object systemService;
                                    if (delegates.hasNext()) {
                                        AppCompatDelegate delegate = (AppCompatDelegate) ((WeakReference) delegates.next()).get();
                                        if (delegate == null) {
                                            continue;
                                        }
                                        Context appCtx2 = ((AppCompatDelegateImpl) delegate).context;
                                        if (appCtx2 == null) {
                                            continue;
                                        }
                                        systemService = appCtx2.getSystemService("locale");
                                    } else {
                                        systemService = null;
                                    }

                                    // Only the first delegate that has a context is consulted: if
                                    // it gives no locale service the loop still breaks and the
                                    // locales fall back to EMPTY, as they also do when no delegate
                                    // is live.
                                    if (systemService != null) {
                                        LocaleList locales = LocaleManagerApi.getApplicationLocales(systemService);
                                        appLocales = new LocaleListCompat(new LocaleListPlatform(locales));
                                        break findLocales;
                                    }
                                    break;
                                }
                                appLocales = LocaleListCompat.EMPTY;
                            } else {
                                appLocales = AppCompatDelegate.defaultLocales;
                                if (appLocales == null) {
                                    appLocales = LocaleListCompat.EMPTY;
                                }
                            }
                        }

                        // Saved tags are restored only when the system holds no per-app locales,
                        // so existing per-app locales are never replaced.
                        if (appLocales.wrapper.list.isEmpty()) {
                            // LocaleList.forLanguageTags parses a comma-separated tag list, such
                            // as "en-US,fr", into the LocaleList given to the system service.
                            String savedTags = LocaleStorage.getSavedTags(appCtx);
                            Object localeService = appCtx.getSystemService("locale");
                            if (localeService != null) {
                                LocaleManagerApi.setLocales(localeService, LocaleList.forLanguageTags(savedTags));
                            }
                        }

                        // Enables the component (flag 1 = DONT_KILL_APP) so later runs see state 1
                        // and skip the sync; this happens even when nothing was restored.
                        appCtx.getPackageManager().setComponentEnabledSetting(comp, 1, 1);
                    }
                }

                // Set for every mode other than 0 and 1, including below API 33, where no sync
                // takes place.
                AppCompatDelegate.localesChecked = true;
                break;
        }
    }

}
