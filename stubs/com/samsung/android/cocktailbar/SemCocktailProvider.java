package com.samsung.android.cocktailbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the maker's edge-panel host: the provider base. The host's own broadcasts
 * (the ACTION_* names below, chosen by this stand-in and listed in the manifest) become the
 * provider callbacks. Visibility 1 is shown, 2 hidden.
 */
public class SemCocktailProvider extends BroadcastReceiver {
    public static final String ACTION_COCKTAIL_ENABLED = "com.samsung.android.cocktail.action.COCKTAIL_ENABLED";
    public static final String ACTION_COCKTAIL_UPDATE = "com.samsung.android.cocktail.action.COCKTAIL_UPDATE";
    public static final String ACTION_COCKTAIL_VISIBILITY_CHANGED = "com.samsung.android.cocktail.action.COCKTAIL_VISIBILITY_CHANGED";
    public static final String ACTION_COCKTAIL_DISABLED = "com.samsung.android.cocktail.action.COCKTAIL_DISABLED";
    public static final String EXTRA_COCKTAIL_IDS = "cocktailIds";
    public static final String EXTRA_COCKTAIL_ID = "cocktailId";
    public static final String EXTRA_COCKTAIL_VISIBILITY = "cocktailVisibility";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_COCKTAIL_ENABLED.equals(action)) {
            onCocktailEnabled(context);
        } else if (ACTION_COCKTAIL_UPDATE.equals(action)) {
            int[] ids = intent.getIntArrayExtra(EXTRA_COCKTAIL_IDS);
            SemCocktailBarManager manager = SemCocktailBarManager.getInstance(context);
            onCocktailUpdate(context, manager, ids != null ? ids : manager.getCocktailIds(intent.getComponent()));
        } else if (ACTION_COCKTAIL_VISIBILITY_CHANGED.equals(action)) {
            onCocktailVisibilityChanged(context, intent.getIntExtra(EXTRA_COCKTAIL_ID, 0),
                    intent.getIntExtra(EXTRA_COCKTAIL_VISIBILITY, 2));
        } else if (ACTION_COCKTAIL_DISABLED.equals(action)) {
            onCocktailDisabled(context);
        }
    }

    public void onCocktailEnabled(Context context) {
    }

    public void onCocktailUpdate(Context context, SemCocktailBarManager cocktailBarManager, int[] cocktailIds) {
    }

    public void onCocktailVisibilityChanged(Context context, int cocktailId, int visibility) {
    }

    public void onCocktailDisabled(Context context) {
    }
}
