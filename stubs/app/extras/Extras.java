package app.extras;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stands in for androidx.lifecycle's CreationExtras (lifecycle-viewmodel 2.5+), with its key map. */
public abstract class Extras {
    public final Map map = new LinkedHashMap();
}
