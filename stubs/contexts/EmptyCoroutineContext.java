package contexts;

/** Stands in for kotlin.coroutines.EmptyCoroutineContext. */
public final class EmptyCoroutineContext implements CoroutineContext {
    /**
     * Has none of Kotlin's get, fold, plus or minusKey.
     */
    public static final EmptyCoroutineContext INSTANCE = new EmptyCoroutineContext();
}
