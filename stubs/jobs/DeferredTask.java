package jobs;

/** Stands in for the maker's analytics SDK task: the SDK's single-thread executor runs it, then calls finish(). */
public interface DeferredTask extends Runnable {
    void finish();
}
