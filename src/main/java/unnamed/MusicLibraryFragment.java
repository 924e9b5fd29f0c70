/*
 * Shows the music library's categories as a grid and either switches the host pager to the chosen
 * category or opens it in MusicCatalogBrowserActivity. The last tile opens a multi-choice dialog
 * over the first six categories; CategoryChoiceListener edits visibleCategories as boxes are
 * toggled, and CategoryDismissListener saves them and rebuilds the pager. Visibility is stored in
 * shared preferences as six space-separated 0/1 flags.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.fragmentMusicCatalog.MusicCatalogBrowserActivity;
import com.belmenix.nplayer_1.fragmentMusicCatalog.MusicCatalogPagerActivity;

import java.util.LinkedList;

public class MusicLibraryFragment extends Fragment implements AdapterView.OnItemClickListener {
	private GridView gridView;
	private LinkedList categories = new LinkedList();
	private CategoryGridAdapter categoryAdapter;
	/**
	 * Shared with the dialog listeners; null until showCategoryChooser loads it, and
	 * saveVisibleCategories needs it set.
	 */
	boolean[] visibleCategories = null;
	/**
	 * Only set by the one-argument constructor; a fragment the system recreates goes through the
	 * no-argument one, leaving this null.
	 */
	MusicCatalogPagerActivity pagerActivity = null;

	private AlertDialog categoryDialog;

	public MusicLibraryFragment() {
		super();
	}
	
	public MusicLibraryFragment(MusicCatalogPagerActivity activity) {
		pagerActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_library_music, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		gridView = (GridView) getView().findViewById(R.id.library_music_gridview);
		gridView.setOnItemClickListener(this);

		// Clearing first keeps the list at seven tiles when onActivityCreated runs again; their
		// order must match the switch in onItemClick.
		categories.clear();
		categories.add(new CategoryItem(this, getString(R.string.title_artists), R.drawable.ic_library_artist_selector));
		categories.add(new CategoryItem(this, getString(R.string.title_albums), R.drawable.ic_library_albums_selector));
		categories.add(new CategoryItem(this, getString(R.string.title_playlists), R.drawable.ic_library_playlists_selector));
		categories.add(new CategoryItem(this, getString(R.string.title_genres), R.drawable.ic_library_genres_selector));
		categories.add(new CategoryItem(this, getString(R.string.title_category_all), R.drawable.ic_library_allsongs_selector));
		categories.add(new CategoryItem(this, getString(R.string.activitylibrarymusic_category_sdcard), R.drawable.ic_library_folders_selector));
		categories.add(new CategoryItem(this, getString(R.string.activitylibrarymusic_category_customize), R.drawable.ic_library_settings_selector));
		categoryAdapter = new CategoryGridAdapter(getActivity(), categories, false, false);

		gridView.setAdapter(categoryAdapter);
		categoryAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tiles 0 to 5 map to category codes 1 to 6 (position plus one), e.g. Genres at position 3
		// opens code 4; tile 6 is the customize entry.
		switch (position) {
		case 0:
			openCategory(1);
			break;

		case 1:
			openCategory(2);
			break;

		case 2:
			openCategory(3);
			break;

		case 3:
			openCategory(4);
			break;

		case 4:
			openCategory(5);
			break;

		case 5:
			openCategory(6);
			break;

		case 6:
			showCategoryChooser();
			break;
		}
	}

	private void openCategory(int codeCategory) {
		// The host activity must be a MusicCatalogPagerActivity; a negative pager position sends
		// the category to the browser activity.
		MusicCatalogPagerActivity mainActivity = (MusicCatalogPagerActivity) getActivity();
		int index = mainActivity.getPagerAdapter().getCategoryPosition(codeCategory);

		// Switch to the page if the category is shown in the pager, else open it separately
		if (index >= 0) {
			mainActivity.viewPager.setCurrentItem(index);
			mainActivity.titleIndicator.setCurrentItem(index);
		} else {
			Intent intent = new Intent(getActivity(), MusicCatalogBrowserActivity.class);
			intent.putExtra(MusicCatalogBrowserActivity.EXTRA_BROWSER_DATA, codeCategory);
			startActivity(intent);
		}
	}

	private void showCategoryChooser() {
		// Build list of category names
		CharSequence[] categoryNames = new CharSequence[6];
		// The loop stops one short of the seven tiles, so the customize entry is left out and the
		// six names fill the array.
		for (int i = 0; i < categories.size() - 1; i++) {
			categoryNames[i] = ((CategoryItem) categories.get(i)).title;
		}

		// Reloaded on every opening, so the dialog starts from the saved state and the listeners
		// edit this fresh array.
		visibleCategories = loadVisibleCategories();

		// Get AlertDialog builder with list of categories
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.select_horizontal_views);
		builder.setMultiChoiceItems(categoryNames, visibleCategories, new CategoryChoiceListener(this));
		categoryDialog = builder.create();
		categoryDialog.setOnDismissListener(new CategoryDismissListener(this));

		if (!categoryDialog.isShowing()) {
			categoryDialog.show();
		}
	}

	private boolean[] loadVisibleCategories() {
		// Parse the space separated string of category visibility (0 for hidden,
		// 1 for shown)
		boolean[] visible = new boolean[6];
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
		// A saved value like "1 0 1 1 0 0 " splits into six tokens because split drops the
		// trailing empty string; the empty default gives one token and so falls back to all false.
		String[] visibleSpaSeparated = sharedPref.getString(getString(R.string.filebrowser_pref_pagerContentList), "").split(" ");
		if (visibleSpaSeparated.length != visible.length) {
			// Stored value is missing or malformed
			return visible;
		} else {
			try {
				for (int i = 0; i < visibleSpaSeparated.length; i++) {
					// Only the number 1 counts as shown; any other integer, such as 2, reads as
					// hidden.
					visible[i] = (Integer.parseInt(visibleSpaSeparated[i]) == 1) ? true : false;
				}
			} catch (Exception e) {
				return visible;
			}
		}
		return visible;
	}

	final void saveVisibleCategories() {
		StringBuilder visibleSpaSeparated = new StringBuilder();
		for (int i = 0; i < visibleCategories.length; i++) {
			// Each flag adds a digit and a space, so six flags give a string with a trailing space
			// that loadVisibleCategories reads back.
			visibleSpaSeparated.append(visibleCategories[i] ? "1 " : "0 ");
		}

		FragmentActivity activity = getActivity();
		if (activity != null) {
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putString(getString(R.string.filebrowser_pref_pagerContentList), visibleSpaSeparated.toString());
			// commit writes synchronously, so the value is stored before the dismiss listener goes
			// on to rebuild the pager.
			editor.commit();
		}
	}
}
