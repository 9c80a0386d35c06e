package app.collection;

/** Stands in for the androidx.collection ArraySet of WeakReference<AppCompatDelegate> in appcompat's AppCompatDelegate. */
public final class WeakCollection extends java.util.ArrayList {
}
