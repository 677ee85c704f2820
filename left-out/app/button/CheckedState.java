/*
 * Saved view state that appends one checked flag after the superclass's state. The parcel
 * constructor reads in the same order that writeToParcel writes: the superclass first, then an int
 * where 1 means checked and any other value reads as unchecked.
 */
package app.button;

import app.parcel.ParcelCreator;
import app.state.SavedStateBase;

import android.os.Parcel;
import android.os.Parcelable;

public final class CheckedState extends SavedStateBase {
    public static final Parcelable.Creator<CheckedState> CREATOR = new ParcelCreator(4);

    public boolean checked;

    public CheckedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        if (classLoader == null) {
            CheckedState.class.getClassLoader();
        }
        this.checked = parcel.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.checked ? 1 : 0);
    }

    /**
     * checked starts as false here; the caller sets it before the state is written.
     */
    public CheckedState(Parcelable parcelable) {
        super(parcelable);
    }
}
