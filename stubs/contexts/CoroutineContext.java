package contexts;

/** Stands in for kotlin.coroutines.CoroutineContext. */
public interface CoroutineContext {
}
