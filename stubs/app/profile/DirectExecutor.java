package app.profile;

import java.util.concurrent.Executor;

/** Stands in for androidx.profileinstaller's direct executor (Runnable::run) passed to ProfileInstaller.install. */
public final class DirectExecutor implements Executor {
    @Override
    public void execute(Runnable task) {
        task.run();
    }
}
