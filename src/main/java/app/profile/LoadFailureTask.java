/*
 * Carries a failure code and its exception to the loader's listener;
 * ProfileFileLoader.reportFailure wraps it so onInstallFailure runs on the loader's executor
 * rather than on the caller's thread.
 */
package app.profile;

import java.io.IOException;

public final class LoadFailureTask implements Runnable{
    public final ProfileFileLoader loader;
    public final int code;
    public final Object error;

    public LoadFailureTask(ProfileFileLoader loader, int code, IOException error) {
        this.loader = loader;
        this.code = code;
        this.error = error;
    }

    @Override
    public final void run() {
        final ProfileFileLoader loader = this.loader;
        final int code = this.code;
        final Object error = this.error;
       loader.listener.onInstallFailure(code, error);
    }
}
