/*
 * Parcelable creator that rebuilds FragmentManagerState objects from a parcel and allocates typed
 * arrays of them when the Parcelable machinery asks.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentManagerState;

public final class FragmentManagerStateCreator implements Parcelable.Creator {
    @Override
    public FragmentManagerState createFromParcel(Parcel parcel) {
        return new FragmentManagerState(parcel);
    }

    @Override
    public FragmentManagerState[] newArray(int size) {
        return new FragmentManagerState[size];
    }
}
