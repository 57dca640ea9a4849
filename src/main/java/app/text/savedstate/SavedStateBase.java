/*
 * Base for Parcelable state that carries a parent Parcelable: the public constructor refuses null
 * and turns EMPTY_STATE into a null field, writeToParcel writes that field, and the Parcel
 * constructor reads it back, mapping null to EMPTY_STATE.
 */
package app.text.savedstate;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.B_2;

public abstract class SavedStateBase implements Parcelable {
    // Marker that stands for a missing super state
    public static final EmptySavedState EMPTY_STATE = new EmptySavedState();
    public static final Parcelable.Creator<SavedStateBase> CREATOR = new B_2(3);
    public final Parcelable superState;

    public SavedStateBase() {
        this.superState = null;
    }

    public SavedStateBase(Parcelable parcelable) {
        if (parcelable == null) {
            throw new IllegalArgumentException("superState must not be null");
        }
        this.superState = parcelable != EMPTY_STATE ? parcelable : null;
    }

    public SavedStateBase(Parcel parcel, ClassLoader classLoader) {
        Parcelable parcelable = parcel.readParcelable(classLoader);
        // A null field written out therefore comes back as EMPTY_STATE, not null.
        this.superState = parcelable == null ? EMPTY_STATE : parcelable;
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(this.superState, i);
    }
}
