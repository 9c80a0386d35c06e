package coroutines;

import contexts.CoroutineElement;

/** Stands in for kotlin's BaseContinuationImpl; not app.ruler.MarkerController. */
public abstract class MarkerController implements CoroutineElement {
    public final CoroutineElement completion;

    public MarkerController(CoroutineElement completion) {
        this.completion = completion;
    }
}
