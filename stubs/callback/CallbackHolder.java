package callback;

/** Stands in for the library type behind CloseDialogReceiver's unused default role: called members only. */
public interface CallbackHolder {
    void onCallback();
}
