package viewstate;

import android.os.Parcel;

import androidx.customview.view.AbsSavedState;

/** Stands in for a library view's SavedState read back by ParcelCreator type 1. */
public class ViewSavedState extends AbsSavedState {
    public ViewSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
    }
}
