package androidx.profileinstaller;

/** Stands in for androidx.profileinstaller's ProfileInstallerInitializer (androidx.profileinstaller:profileinstaller). */
public class ProfileInstallerInitializer {
}
