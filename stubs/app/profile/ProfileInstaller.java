package app.profile;

import android.content.Context;

import app.telvatra.CompatHelper;

import java.util.concurrent.Executor;

/** Stands in for androidx.profileinstaller's ProfileInstaller; there is no baseline profile to write here. */
public final class ProfileInstaller {
    /** CompatHelper kind 8 ignores every report. */
    public static final CompatHelper EMPTY_DIAGNOSTICS = new CompatHelper(8);

    public static void install(Context context, Executor executor, ProfileInstallerCallback diagnostics, boolean force) {
    }
}
