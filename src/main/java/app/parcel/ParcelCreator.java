package app.parcel;

import viewstate.ViewSavedState;

import android.os.Parcel;
import android.os.Parcelable;

import widgetstate.WidgetSavedState;

/**
 * {@link Parcelable.ClassLoaderCreator} shared by several saved-state types;
 * {@link #type} selects which one is created.
 */
public final class ParcelCreator implements Parcelable.ClassLoaderCreator {

    /**
     * Without a class loader, null is passed on to every type. Keep this switch in step with the
     * loader overload below.
     */
    @Override
    public Object createFromParcel(Parcel source) {
        switch (type) {
        case 0x00:
            // Type 0 accepts only an empty superstate and returns the shared EMPTY_STATE rather
            // than a new object. A non-null nested parcelable throws IllegalStateException.
            if (source.readParcelable(null) == null) {
                return SavedStateBase.EMPTY_STATE;
            }
            throw new IllegalStateException("superState must be null");
        case 0x01:
            return new ViewSavedState(source, null);
        // Any type other than 0 and 1 lands here, so an unexpected type yields WidgetSavedState
        // instead of failing.
        default:
            return new WidgetSavedState(source, null);
        }
    }

    @Override
    public Object createFromParcel(Parcel source, ClassLoader loader) {
        switch (type) {
        case 0x00:
            if (source.readParcelable(loader) == null) {
                return SavedStateBase.EMPTY_STATE;
            }
            throw new IllegalStateException("superState must be null");
        case 0x01:
            return new ViewSavedState(source, loader);
        default:
            return new WidgetSavedState(source, loader);
        }
    }

    /**
     * The element type must match what createFromParcel returns for the same type.
     */
    @Override
    public Object[] newArray(int size) {
        switch (type) {
        case 0x00:
            return new SavedStateBase[size];
        case 0x01:
            return new ViewSavedState[size];
        default:
            return new WidgetSavedState[size];
        }
    }

    /**
     * Constructs a creator for the saved-state type selected by {@code type}.
     *
     * @param type 0, 1, or any other value for the third type
     */
    public ParcelCreator(int type) {
        this.type = type;
    }

    public final int type;
}
