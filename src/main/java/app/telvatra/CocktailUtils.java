/*
 * Pushes a bundle to the cocktail shown for this app's TelvaTraCocktailProvider component.
 * updateAllCocktails looks up the cocktail ids bound to that provider and passes them to
 * updateCocktails, which renders QuickToolsPanelView with the bundle.
 */
package app.telvatra;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import com.samsung.android.cocktailbar.SemCocktailBarManager;
import com.sec.android.app.telvatra.QuickToolsPanelView;

public abstract class CocktailUtils {
    public static void updateAllCocktails(Context context, Bundle bundle) {
        SemCocktailBarManager cocktailBarManager = SemCocktailBarManager.getInstance(context);
        ComponentName componentName = new ComponentName(context, "com.sec.android.app.telvatra.TelvaTraCocktailProvider");
        int[] cocktailIds = cocktailBarManager.getCocktailIds(componentName);
        updateCocktails(context, bundle, cocktailIds);
    }

    public static void updateCocktails(Context context, Bundle bundle, int[] cocktailIds) {
        // Only the first id is updated, and only when it exists and is nonzero; any further ids
        // are ignored.
        if (cocktailIds.length > 0 && cocktailIds[0] != 0) {
            SemCocktailBarManager cocktailBarManager = SemCocktailBarManager.getInstance(context);
            int cocktailId = cocktailIds[0];
            cocktailBarManager.updateCocktail(cocktailId, 1, 1, QuickToolsPanelView.class, bundle, null);
        }
    }
}
