/*
 * Copies each checkbox toggle of the category chooser into the fragment's visibleCategories at the
 * item's index; saving waits for dismissal.
 */
package unnamed;

import android.content.DialogInterface;

class CategoryChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	final MusicLibraryFragment fragment;

	CategoryChoiceListener(MusicLibraryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		fragment.visibleCategories[which] = isChecked;
	}
};
