package app.telvatra;

import android.content.Context;
import android.hardware.display.DisplayManager;

public abstract class DisplayUtils {
    public static boolean isFitToActiveDisplay(Context context) {
        DisplayManager displayManager = (DisplayManager)context.getSystemService("display");
        // semIsFitToActiveDisplay is the maker's own member; plain Android has no such state.
        return false;
    }
}
