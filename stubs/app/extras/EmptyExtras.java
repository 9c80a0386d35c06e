package app.extras;

/** Stands in for androidx.lifecycle's CreationExtras.Empty. */
public final class EmptyExtras extends Extras {
    public static final EmptyExtras INSTANCE = new EmptyExtras();
}
