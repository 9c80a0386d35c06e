package contexts;

/** Stands in for kotlin.coroutines.EmptyCoroutineContext (a = INSTANCE). */
public final class EmptyCoroutineContext implements CoroutineContext {
    public static final EmptyCoroutineContext a = new EmptyCoroutineContext();
}
