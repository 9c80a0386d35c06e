/*
 * Holds the settings for loading a profile asset and reporting the outcome. openAssetStream opens
 * an asset through its file descriptor and tells the listener when the asset is compressed, and
 * reportFailure delivers error codes to the listener on the given executor.
 */
package app.profile;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.Executor;

public final class ProfileFileLoader {
    public final String profileName;
    public final ProfileInstallerCallback listener;        // reports errors back
    public final Executor executor;
    public boolean installed = false;
    public ProfileEntry[] profileFiles;
    public final File cacheDir;
    public byte[] cachedBytes;

    /**
     * The AssetManager argument is not stored; callers pass one again to openAssetStream.
     */
    public ProfileFileLoader(
            AssetManager assetManager,
            Executor executor,
            ProfileInstallerCallback listener,
            String profileName,
            File cacheDir
    ) {
        this.executor = executor;
        this.listener = listener;
        this.profileName = profileName;
        this.cacheDir = cacheDir;
    }

    public final FileInputStream openAssetStream(AssetManager resources, String path) throws IOException {
        FileInputStream stream;
        // openFd throws FileNotFoundException for compressed assets. Only a message containing
        // "compressed" calls onCompressedProfile, but every FileNotFoundException returns null,
        // while other IOExceptions propagate to the caller.
        try {
            stream = resources.openFd(path).createInputStream();
        } catch (FileNotFoundException e) {
            String message = e.getMessage();
            stream = null;
            if (message != null) {
                if (message.contains("compressed")) {
                    this.listener.onCompressedProfile();
                }
            }
        }
        return stream;
    }

    public final void reportFailure(int code, IOException error) {
        // The listener is called on the executor, not on the calling thread.
        this.executor.execute(new LoadFailureTask(this, code, error));
    }
}
