package coroutines;

import contexts.CoroutineContext;
import contexts.CoroutineElement;
import contexts.EmptyCoroutineContext;

public abstract class RestrictedCoroutine extends BaseContinuationImpl {
    public RestrictedCoroutine(CoroutineElement element) {
        super(element);
        // A null element skips the check. Otherwise its context must be the
        // EmptyCoroutineContext.INSTANCE itself, since an equal but different object is
        // rejected.
        if (element != null) {
            CoroutineContext context = element.getContext();
            if (context != EmptyCoroutineContext.INSTANCE) {
                throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext".toString());
            }
        }
    }

    @Override
    public final CoroutineContext getContext() {
        // Always returns this instance, whatever context the element supplied.
        return EmptyCoroutineContext.INSTANCE;
    }
}
