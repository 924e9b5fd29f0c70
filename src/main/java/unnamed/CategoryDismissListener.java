/*
 * On closing the category chooser, saves the visibility flags and, when the fragment holds a pager
 * activity, calls its setupPager(0).
 */
package unnamed;

import android.content.DialogInterface;

class CategoryDismissListener implements DialogInterface.OnDismissListener {
	final MusicLibraryFragment fragment;

	CategoryDismissListener(MusicLibraryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		fragment.saveVisibleCategories();

		if (fragment.pagerActivity != null) {
			fragment.pagerActivity.setupPager(0);
		}
	}
};
