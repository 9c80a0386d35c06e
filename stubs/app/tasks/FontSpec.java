package app.tasks;

import android.net.Uri;

/** Stands in for androidx.core's FontsContractCompat.FontInfo, read by CompatHelper.buildFontFamily through fields. */
public class FontSpec {
    public Uri uri;
    public int weight;
    public boolean italic;
    public int ttcIndex;
}
