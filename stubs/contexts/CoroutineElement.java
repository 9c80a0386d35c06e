package contexts;

/** Stands in for kotlin.coroutines.Continuation. */
public interface CoroutineElement {
    CoroutineContext getContext();
}
