package com.samsung.android.cocktailbar;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

/**
 * Stand-in for the maker's edge-panel host: the base of a panel the host loads. The host
 * (SemCocktailBarManager here) constructs it with (context, cocktailContext) and calls, in order,
 * onCreate, getView, onResume, onPostResume, onReceiveContentInfo (any number), onPause,
 * onDestroy; onConfigurationChanged on configuration changes.
 */
public abstract class SemAbsCocktailLoadablePanel {
    private final Context context;
    private final Context cocktailContext;

    public SemAbsCocktailLoadablePanel(Context context, Context cocktailContext) {
        this.context = context;
        this.cocktailContext = cocktailContext;
    }

    public View getView() {
        return null;
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPostResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onReceiveContentInfo(Bundle contentInfo) {
    }

    public void onConfigurationChanged(Configuration newConfig, Bundle cocktailBarOptions) {
    }
}
