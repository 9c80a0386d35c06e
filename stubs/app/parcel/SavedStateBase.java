package app.parcel;

import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

/** androidx.customview's AbsSavedState under the name ParcelCreator uses (EMPTY_STATE is the real one). */
public abstract class SavedStateBase extends AbsSavedState {
    protected SavedStateBase(Parcelable superState) {
        super(superState);
    }
}
