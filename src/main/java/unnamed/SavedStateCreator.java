/*
 * Parcelable.Creator for CirclePageIndicator.SavedState: createFromParcel hands the parcel to the
 * SavedState constructor, and newArray returns an array whose entries are all null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.viewpagerindicator.CirclePageIndicator;

public class SavedStateCreator implements Parcelable.Creator
{
	@Override
	public CirclePageIndicator.SavedState createFromParcel(Parcel in) {
		return new CirclePageIndicator.SavedState(in);
	}
	@Override
	public CirclePageIndicator.SavedState[] newArray(int size) {
		return new CirclePageIndicator.SavedState[size];
	}
}
