package app.background;

/** The analytics SDK task (jobs.DeferredTask) under the name CompatHelper uses; SDK tasks implement this one. */
public interface DeferredTask extends jobs.DeferredTask {
}
