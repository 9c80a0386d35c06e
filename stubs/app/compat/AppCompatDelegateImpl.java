package app.compat;

import android.content.Context;

/** Stands in for appcompat's AppCompatDelegateImpl (its mContext). */
public class AppCompatDelegateImpl extends AppCompatDelegate {
    public Context context;
}
