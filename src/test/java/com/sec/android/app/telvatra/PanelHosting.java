package com.sec.android.app.telvatra;

import android.content.ComponentName;
import android.content.Context;
import android.view.View;

import com.samsung.android.cocktailbar.SemCocktailBarManager;

import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

/** Test support: opens the edge panel as the host does and waits for the app's handshake to put up the tools. */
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
}
