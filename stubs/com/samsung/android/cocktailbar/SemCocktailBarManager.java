package com.samsung.android.cocktailbar;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Constructor;

/**
 * Stand-in for the maker's edge-panel host (its cocktail bar manager), one per application.
 * App side: getCocktailIds, updateCocktail (creates the panel once, then hands it the bundle
 * through onReceiveContentInfo on the main thread), showCocktail, closeCocktail.
 * Host side (what the real edge screen does; used by tests and EdgePanelHost): enableCocktail,
 * disableCocktail, configurationChanged, getPanel.
 * The phone's edge panel is PANEL_WIDTH_DP x PANEL_HEIGHT_DP (wide enough for the app's tools, which
 * take fractions of its height); the host gives it in pixels in Settings.Global edge_panel_width and
 * edge_panel_height, and shows an open panel's view in a window of that size at the screen's end
 * edge, removing it when the panel is closed or removed.
 */
public class SemCocktailBarManager {
    private static final String TAG = "SemCocktailBarManager";
    private static final int PANEL_WIDTH_DP = 220;
    private static final int PANEL_HEIGHT_DP = 440;
    private static SemCocktailBarManager instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final SparseArray<ComponentName> providers = new SparseArray<>();
    private final SparseArray<SemAbsCocktailLoadablePanel> panels = new SparseArray<>();
    private final SparseArray<Class<?>> panelClasses = new SparseArray<>();
    private final SparseArray<Boolean> shown = new SparseArray<>();
    private int nextId = 1;

    private SemCocktailBarManager(Context context) {
        this.context = context;
        float density = context.getResources().getDisplayMetrics().density;
        Settings.Global.putInt(context.getContentResolver(), "edge_panel_width", Math.round(PANEL_WIDTH_DP * density));
        Settings.Global.putInt(context.getContentResolver(), "edge_panel_height", Math.round(PANEL_HEIGHT_DP * density));
    }

    public static synchronized SemCocktailBarManager getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new SemCocktailBarManager(app != null ? app : context);
        }
        return instance;
    }

    /** Host side: the host restarts with no panels (a new test's application). */
    public static synchronized void reset() {
        instance = null;
    }

    public int[] getCocktailIds(ComponentName provider) {
        for (int i = 0; i < providers.size(); i++) {
            if (providers.valueAt(i).equals(provider)) {
                return new int[]{providers.keyAt(i)};
            }
        }
        return new int[0];
    }

    /** The host shows the bundle in the panel: the panel is made the first time, then the bundle is delivered. */
    public void updateCocktail(int cocktailId, int layoutType, int category, Class<?> panelClass, Bundle contentInfo, Object options) {
        if (providers.get(cocktailId) == null) {
            return;
        }
        panelClasses.put(cocktailId, panelClass);
        mainHandler.post(() -> {
            SemAbsCocktailLoadablePanel panel = obtainPanel(cocktailId);
            if (panel != null) {
                panel.onReceiveContentInfo(contentInfo);
            }
        });
    }

    /** Opens the edge panel: its view goes into the panel's window, onResume, onPostResume, then the provider hears visibility 1. */
    public void showCocktail(int cocktailId) {
        SemAbsCocktailLoadablePanel panel = obtainPanel(cocktailId);
        if (panel == null || Boolean.TRUE.equals(shown.get(cocktailId))) {
            return;
        }
        shown.put(cocktailId, true);
        View view = panel.getView();
        if (view != null) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    Settings.Global.getInt(context.getContentResolver(), "edge_panel_width", 0),
                    Settings.Global.getInt(context.getContentResolver(), "edge_panel_height", 0),
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, 0, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            context.getSystemService(WindowManager.class).addView(view, params);
        }
        panel.onResume();
        panel.onPostResume();
        sendToProvider(cocktailId, SemCocktailProvider.ACTION_COCKTAIL_VISIBILITY_CHANGED, 1);
    }

    /** Closes the edge panel: onPause, its view leaves the window, then the provider hears visibility 2. Unknown ids (-1) do nothing. */
    public void closeCocktail(int cocktailId) {
        SemAbsCocktailLoadablePanel panel = panels.get(cocktailId);
        if (panel == null || !Boolean.TRUE.equals(shown.get(cocktailId))) {
            return;
        }
        shown.put(cocktailId, false);
        panel.onPause();
        View view = panel.getView();
        if (view != null && view.getParent() != null) {
            context.getSystemService(WindowManager.class).removeViewImmediate(view);
        }
        sendToProvider(cocktailId, SemCocktailProvider.ACTION_COCKTAIL_VISIBILITY_CHANGED, 2);
    }

    /** Host side: the user adds the provider's panel to the edge screen. Returns its id. */
    public int enableCocktail(ComponentName provider) {
        int[] ids = getCocktailIds(provider);
        if (ids.length > 0) {
            return ids[0];
        }
        int id = nextId++;
        providers.put(id, provider);
        sendToProvider(id, SemCocktailProvider.ACTION_COCKTAIL_ENABLED, 0);
        sendToProvider(id, SemCocktailProvider.ACTION_COCKTAIL_UPDATE, 0);
        return id;
    }

    /** Host side: the user removes the panel: it is closed and destroyed, the provider disabled. */
    public void disableCocktail(ComponentName provider) {
        for (int id : getCocktailIds(provider)) {
            closeCocktail(id);
            SemAbsCocktailLoadablePanel panel = panels.get(id);
            if (panel != null) {
                panel.onDestroy();
            }
            panels.remove(id);
            sendToProvider(id, SemCocktailProvider.ACTION_COCKTAIL_DISABLED, 0);
            providers.remove(id);
        }
    }

    /** Host side: a configuration change reaches every loaded panel. */
    public void configurationChanged(Configuration newConfig) {
        for (int i = 0; i < panels.size(); i++) {
            panels.valueAt(i).onConfigurationChanged(newConfig, new Bundle());
        }
    }

    /** Host side: the loaded panel of an id, or null. */
    public SemAbsCocktailLoadablePanel getPanel(int cocktailId) {
        return panels.get(cocktailId);
    }

    /** Host side: whether the edge panel of an id is open. */
    public boolean isCocktailShown(int cocktailId) {
        return Boolean.TRUE.equals(shown.get(cocktailId));
    }

    /** Host side: the view the host shows for an id, or null. */
    public View getPanelView(int cocktailId) {
        SemAbsCocktailLoadablePanel panel = panels.get(cocktailId);
        return panel != null ? panel.getView() : null;
    }

    private SemAbsCocktailLoadablePanel obtainPanel(int cocktailId) {
        SemAbsCocktailLoadablePanel panel = panels.get(cocktailId);
        Class<?> panelClass = panelClasses.get(cocktailId);
        if (panel != null || panelClass == null) {
            return panel;
        }
        try {
            Constructor<?> ctor = panelClass.getConstructor(Context.class, Context.class);
            panel = (SemAbsCocktailLoadablePanel) ctor.newInstance(context, context);
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "cannot load panel " + panelClass, e);
            return null;
        }
        panels.put(cocktailId, panel);
        panel.onCreate();
        panel.getView();
        return panel;
    }

    private void sendToProvider(int cocktailId, String action, int visibility) {
        Intent intent = new Intent(action);
        intent.setComponent(providers.get(cocktailId));
        intent.putExtra(SemCocktailProvider.EXTRA_COCKTAIL_IDS, new int[]{cocktailId});
        intent.putExtra(SemCocktailProvider.EXTRA_COCKTAIL_ID, cocktailId);
        intent.putExtra(SemCocktailProvider.EXTRA_COCKTAIL_VISIBILITY, visibility);
        context.sendBroadcast(intent);
    }
}
