package app.background;

/** Stands in for the analytics SDK's thread factory for its single-thread executor. */
public final class ThreadFactory implements java.util.concurrent.ThreadFactory {
    @Override
    public Thread newThread(Runnable task) {
        Thread thread = new Thread(task, "analytics-executor");
        thread.setDaemon(true);
        return thread;
    }
}
