package unnamed;

import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.fragmentMusicCatalog.MusicCatalogPagerActivity;

import java.util.ArrayList;

/**
 * Pages of the library pager: page 0 is the category grid, then one page per category (catalog
 * types 1 to 6, in the order of MusicCatalogBrowserActivity.createFragment) flagged "1" in the
 * space separated preference filebrowser_pref_pagerContentList.
 */
public class CatalogPagerAdapter extends FragmentStatePagerAdapter {
	private static final int[] TITLES = { R.string.btn_library, R.string.title_artists, R.string.title_albums,
			R.string.title_playlists, R.string.title_genres, R.string.title_tracks, R.string.activitylibrarymusic_category_sdcard };

	private final MusicCatalogPagerActivity activity;
	private final ArrayList<Integer> types = new ArrayList<Integer>();
	private final SparseArray<Fragment> fragments = new SparseArray<Fragment>();

	public CatalogPagerAdapter(FragmentManager fm, MusicCatalogPagerActivity activity) {
		super(fm);
		this.activity = activity;
		loadTypes();
	}

	private void loadTypes() {
		types.clear();
		types.add(0);
		String[] flags = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext())
				.getString(activity.getString(R.string.filebrowser_pref_pagerContentList), "").split(" ");
		for (int i = 0; i < flags.length && i < 6; i++) {
			if (flags[i].equals("1")) {
				types.add(i + 1);
			}
		}
	}

	/** Rereads the flags and rebuilds every page. */
	public void refreshPages() {
		loadTypes();
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		switch (getCatalogType(position)) {
		case 1:
			return new ArtistListFragment();
		case 2:
			return new AlbumsFragment();
		case 3:
			return new PlaylistListFragment();
		case 4:
			return new GenreListFragment();
		case 5:
			return new TracksFragment();
		case 6:
			return new FileBrowserFragment();
		default:
			return new MusicLibraryFragment(activity);
		}
	}

	@Override
	public int getCount() {
		return types.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return activity.getString(TITLES[getCatalogType(position)]);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object fragment = super.instantiateItem(container, position);
		fragments.put(position, (Fragment) fragment);
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		fragments.remove(position);
		super.destroyItem(container, position, object);
	}

	/** The fragment shown at the page, or null while the pager has not created it. */
	public Fragment getFragment(int position) {
		return fragments.get(position);
	}

	/** 0 for the grid, 1 to 6 for the categories. */
	public int getCatalogType(int position) {
		return types.get(position);
	}

	/** The page of the category, or -1 when it is not shown. */
	public int getCategoryPosition(int code) {
		return types.indexOf(code);
	}
}
