package app.profile;

/**
 * Stands in for androidx.profileinstaller's ProfileInstaller.DiagnosticsCallback. The two defaults
 * are the names ProfileFileLoader and LoadFailureTask call: the compressed-profile diagnostic (code
 * 5, DIAGNOSTIC_PROFILE_IS_COMPRESSED) and a result report.
 */
public interface ProfileInstallerCallback {
    void onDiagnosticReceived(int code, Object data);

    void onResultReceived(int code, Object data);

    default void onCompressedProfile() {
        onDiagnosticReceived(5, null);
    }

    default void onInstallFailure(int code, Object data) {
        onResultReceived(code, data);
    }
}
