/*
 * Lacks Kotlin's resumeWith and invokeSuspend.
 */
package coroutines;

import contexts.CoroutineElement;

/** Stands in for kotlin's BaseContinuationImpl. */
public abstract class BaseContinuationImpl implements CoroutineElement {
    public final CoroutineElement completion;

    public BaseContinuationImpl(CoroutineElement completion) {
        this.completion = completion;
    }
}
