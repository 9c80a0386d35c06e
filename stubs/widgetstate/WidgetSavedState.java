package widgetstate;

import android.os.Parcel;

import androidx.customview.view.AbsSavedState;

/** Stands in for a library widget's SavedState read back by ParcelCreator's other types. */
public class WidgetSavedState extends AbsSavedState {
    public WidgetSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
    }
}
