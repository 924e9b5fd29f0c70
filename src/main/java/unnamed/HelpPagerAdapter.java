/*
 * Supplies the seven help pages to the help ViewPager, building a new fragment for each position
 * the pager asks for.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class HelpPagerAdapter extends FragmentPagerAdapter {
public HelpPagerAdapter(FragmentManager fm) {
	super(fm);
}

@Override
public Fragment getItem(int position) {
	HelpFragment fragment;
	// Each page gets 0 as its number, and the order of the cases is the order shown. Unknown
	// positions fall back to the multitouch page.
	switch (position) {
	case 0:
		fragment = HelpWelcomeFragment.newInstance(0);
		break;
	case 1:
		fragment = HelpMultitouchFragment.newInstance(0);
		break;
	case 2:
		fragment = HelpPlaylistFragment.newInstance(0);
		break;
	case 3:
		fragment = HelpPlaybackFragment.newInstance(0);
		break;
	case 4:
		fragment = HelpShuffleFragment.newInstance(0);
		break;
	case 5:
		fragment = HelpLibraryFragment.newInstance(0);
		break;
	case 6:
		fragment = HelpAlbumArtFragment.newInstance(0);
		break;
	default:
		fragment = HelpMultitouchFragment.newInstance(0);
	}
	return fragment;
}

@Override
public int getCount() {
	// Has to match the cases 0 to 6 above.
	return 7;
}
}
