package com.sec.android.app.telvatra;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.cocktailbar.SemCocktailBarManager;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

/**
 * Test support: opens the edge panel as the host does, waits for the app's handshake to put up the
 * tools, and touches the panel's window with MotionEvents as the edge screen does.
 */
public final class PanelHosting {

    private PanelHosting() {
    }

    /** Enables the provider and shows its panel; returns the panel's id. */
    public static int open(final Context context, final SemCocktailBarManager host) {
        final int id = host.enableCocktail(new ComponentName(context, TelvaTraCocktailProvider.class));
        ShadowLooper.idleMainLooper();
        host.showCocktail(id);
        awaitTools(host, id);
        return id;
    }

    /** A late round trip (over 500 ms, e.g. the first one while classes load) is retried 1 s later. */
    public static View awaitTools(final SemCocktailBarManager host, final int id) {
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 5 && host.getPanelView(id).findViewById(R.id.panel_view) == null; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        return host.getPanelView(id);
    }

    /** The panel's tool of an index (0 compass .. 4 ruler), as QuickToolsPanelView holds it. */
    @SuppressWarnings("unchecked")
    public static <T> T tool(final SemCocktailBarManager host, final int id, final int index) throws ReflectiveOperationException {
        final Field tools = QuickToolsPanelView.class.getDeclaredField("mTelvaTraPanelList");
        tools.setAccessible(true);
        return (T) ((SparseArray<?>) tools.get(host.getPanel(id))).get(index);
    }

    /** One finger event at (x, y) of the window that holds the view, as the screen delivers it. */
    public static void touch(final View view, final int action, final float x, final float y) {
        final long now = SystemClock.uptimeMillis();
        final MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.getRootView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger tap at the middle of a view as it shows (turned, if it is), through its window; then what it posted runs. */
    public static void tap(final View view) {
        final Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        touch(view, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY());
        touch(view, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }
}
