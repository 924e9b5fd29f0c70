/*
 * Drives the library pager and the catalog browser through Robolectric over four tagged files:
 * Alpha's albums Eta (First and Last) and Zeta (One), and Beta's album Second (Two), whose genre
 * is set to Other. Each test builds an activity, finds its list fragment by tag, clicks rows
 * through the adapter and reads the intent the click started. That intent is often fed into a new
 * browser to walk one level deeper. Playback tests read the shared PlaybackQueue singleton, so any
 * listener added to it is removed in a finally block.
 */
package com.belmenix.nplayer_1.fragmentMusicCatalog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.common.MusicAlbum;
import com.belmenix.nplayer_1.common.MusicArtist;
import com.belmenix.nplayer_1.common.MusicTrack;
import com.belmenix.nplayer_1.glscreen.Main;

import host.TestLibrary;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AlbumArtCache;
import unnamed.CatalogPagerAdapter;
import unnamed.PlaybackQueue;
import unnamed.QueueLoadListener;

/** The library pager and browser, opened with their intents, over the media stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private MusicCatalogBrowserActivity browser;

	@Before
	public void setUp() throws Exception {
		File music = tmp.newFolder("music");
		host.MediaProvider media = TestLibrary.install();
		// Last is written before First but carries track number 2, so the later track order proves
		// sorting by track number rather than by write order.
		TestLibrary.writeTrack(new File(music, "eta"), "Alpha", "Eta", "Last", 2);
		TestLibrary.writeTrack(new File(music, "eta"), "Alpha", "Eta", "First", 1);
		TestLibrary.writeTrack(new File(music, "zeta"), "Alpha", "Zeta", "One", 1);
		// The Beta file is read back so its genre can be changed to Other and committed before the
		// scan indexes it.
		AudioFile other = AudioFileIO.read(TestLibrary.writeTrack(new File(music, "beta"), "Beta", "Second", "Two", 1));
		other.getTag().setField(FieldKey.GENRE, "Other");
		other.commit();
		// The scan runs once, after all four files exist, so the library sees them together.
		media.scan(music);
		AlbumArtCache.getInstance().init(RuntimeEnvironment.getApplication());
		AlbumArtCache.getInstance().release();
	}

	/**
	 * The flags are stored in the pager-content preference, so they must be set before the pager
	 * activity is built; the tests use six space-separated digits.
	 */
	private static void setPages(String flags) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(RuntimeEnvironment.getApplication().getString(R.string.filebrowser_pref_pagerContentList), flags).commit();
	}

	/** Opens the browser with the intent and returns its list fragment. */
	private ListFragment browse(Intent intent) {
		// setup() takes the activity through create, start and resume so the fragment exists; the
		// field is kept because tap reads started activities from the most recent browser.
		browser = Robolectric.buildActivity(MusicCatalogBrowserActivity.class, intent).setup().get();
		return (ListFragment) browser.getSupportFragmentManager().findFragmentByTag("CONTENT_FRAGMENT");
	}

	/**
	 * The type picks what is listed; in this file 1 gives artists, 4 genres and 5 tracks.
	 */
	private ListFragment browse(int type) {
		return browse(new Intent(RuntimeEnvironment.getApplication(), MusicCatalogBrowserActivity.class)
				.putExtra(MusicCatalogBrowserActivity.EXTRA_BROWSER_DATA, type));
	}

	/** Taps the row and returns the activity it starts. */
	private Intent tap(ListFragment fragment, int position) {
		ListView list = fragment.getListView();
		// The row view comes from the adapter and the id from getItemId, as a real tap would pass
		// them.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		// getNextStartedActivity consumes the intent, so each tap's intent can be read only once.
		return shadowOf(browser).getNextStartedActivity();
	}

	private static List<String> albumNames(ListFragment fragment) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < fragment.getListAdapter().getCount(); i++)
			names.add(((MusicAlbum) fragment.getListAdapter().getItem(i)).albumName);
		return names;
	}

	private static List<String> trackNames(ListFragment fragment) {
		List<String> names = new ArrayList<String>();
		// The track list is cursor-backed, so titles are read from the cursor's title column
		// instead of through getItem.
		Cursor c = ((android.widget.CursorAdapter) fragment.getListAdapter()).getCursor();
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())
			names.add(c.getString(c.getColumnIndex("title")));
		return names;
	}

	private static List<String> queueNames() {
		List<String> names = new ArrayList<String>();
		for (Object track : PlaybackQueue.getInstance().getQueue())
			names.add(((MusicTrack) track).name);
		return names;
	}

	@Test
	public void pagerShowsTheGridAndOnePagePerFlaggedCategory() {
		// Flags 0 and 3 are on, so Library is followed by Artists and Genres, as the asserted
		// titles show.
		setPages("1 0 0 1 0 0 ");
		MusicCatalogPagerActivity pager = Robolectric.buildActivity(MusicCatalogPagerActivity.class).setup().get();
		CatalogPagerAdapter adapter = MusicCatalogPagerActivity.getAdapter(pager);
		assertEquals(Arrays.asList("Library", "Artists", "Genres"),
				Arrays.asList(adapter.getPageTitle(0), adapter.getPageTitle(1), adapter.getPageTitle(2)));
		assertEquals(View.VISIBLE, pager.titleIndicator.getVisibility());
		GridView grid = (GridView) adapter.getFragment(0).getView().findViewById(R.id.library_music_gridview);
		// The Library page's grid holds seven cells; the customise test opens its dialog from cell
		// 6.
		assertEquals(7, grid.getAdapter().getCount());

		// Cell 3 is the Genres category; since only flagged categories get pages, it maps to page
		// 2 rather than page 3.
		grid.performItemClick(null, 3, 3);
		assertEquals(2, pager.viewPager.getCurrentItem());
	}

	@Test
	public void customizeDialogChangesThePages() {
		// With every flag off only the Library page remains and the title indicator is hidden.
		setPages("0 0 0 0 0 0 ");
		MusicCatalogPagerActivity pager = Robolectric.buildActivity(MusicCatalogPagerActivity.class).setup().get();
		assertEquals(1, MusicCatalogPagerActivity.getAdapter(pager).getCount());
		assertEquals(View.GONE, pager.titleIndicator.getVisibility());

		GridView grid = (GridView) MusicCatalogPagerActivity.getAdapter(pager).getFragment(0).getView().findViewById(R.id.library_music_gridview);
		// Cell 6 opens the customise dialog; rows 1 and 4 are ticked, which the later asserts show
		// as catalog types 2 and 5, one above the row index.
		grid.performItemClick(null, 6, 6);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getListView().performItemClick(null, 1, 1);
		dialog.getListView().performItemClick(null, 4, 4);
		dialog.dismiss();
		// Idling the main looper lets the work queued on dismiss run before the adapter is read.
		ShadowLooper.idleMainLooper();

		// The adapter is fetched again after the change rather than reused from before it.
		CatalogPagerAdapter adapter = MusicCatalogPagerActivity.getAdapter(pager);
		assertEquals(3, adapter.getCount());
		assertEquals(2, adapter.getCatalogType(1));
		assertEquals(5, adapter.getCatalogType(2));
		assertEquals(View.VISIBLE, pager.titleIndicator.getVisibility());
	}

	@Test
	public void artistListsItsAlbumsAndAlbumListsItsTracksInTrackOrder() {
		ListFragment artists = browse(1);
		assertEquals("Alpha", ((MusicArtist) artists.getListAdapter().getItem(0)).artistName);
		// The artist click's intent opens the album list for Alpha, which holds Eta and Zeta.
		ListFragment albums = browse(tap(artists, 0));
		assertEquals(Arrays.asList("Eta", "Zeta"), albumNames(albums));

		ListFragment tracks = browse(tap(albums, 0));
		// First precedes Last because their track numbers are 1 and 2.
		assertEquals(Arrays.asList("First", "Last"), trackNames(tracks));
	}

	@Test
	public void genreListsItsAlbums() {
		ListFragment genres = browse(4);
		// Row 1 lists Eta and Zeta but not Second, so it is the genre of Alpha's tracks, not
		// Other.
		ListFragment albums = browse(tap(genres, 1));
		assertEquals(Arrays.asList("Eta", "Zeta"), albumNames(albums));
	}

	@Test
	public void tappingATrackQueuesTheAlbumFromThatTrackAndStartsIt() {
		// A one-element array lets the lambda record a value; only NEW_QUEUE_LOAD events store the
		// song index, others reset it to -1.
		final int[] started = { -1 };
		QueueLoadListener player = event -> started[0] = event.eventType == com.belmenix.nplayer_1.MusicQueue.QueueLoadEvent.NEW_QUEUE_LOAD ? event.currentSongIndx : -1;
		PlaybackQueue.getInstance().addLoadListener(player);
		try {
			MusicAlbum eta = AlbumArtCache.getInstance().getAlbum("Alpha", "Eta");
			ListFragment tracks = browse(new Intent().putExtra(MusicCatalogBrowserActivity.EXTRA_BROWSER_DATA, 5).putExtra("music_album", eta));
			// two headers (album, play all) come before the rows
			Intent next = tap(tracks, 3);
			// Clicking row 3, the second track (Last), queues the whole album in track order and
			// starts at index 1.
			assertEquals(Arrays.asList("First", "Last"), queueNames());
			assertEquals(1, started[0]);
			assertEquals(Main.class.getName(), next.getComponent().getClassName());
		} finally {
			// The queue singleton outlives the test, so the listener is removed even when an
			// assertion fails.
			PlaybackQueue.getInstance().removeLoadListener(player);
		}
	}

	@Test
	public void playNextPutsTheTrackRightAfterThePlayingOne() {
		MusicAlbum eta = AlbumArtCache.getInstance().getAlbum("Alpha", "Eta");
		// Row 2 is the first track after the two headers, so First plays and the current index is
		// 0.
		tap(browse(new Intent().putExtra(MusicCatalogBrowserActivity.EXTRA_BROWSER_DATA, 5).putExtra("music_album", eta)), 2);
		assertEquals(0, PlaybackQueue.getInstance().getCurrentIndex());

		// all tracks by title, after the play-all header: First, Last, One, Two
		ListFragment all = browse(5);
		ListView list = all.getListView();
		ContextMenuBuilder menu = new ContextMenuBuilder(browser);
		// Position 4 is Two: the play-all header sits at 0, then First, Last, One and Two at 1 to
		// 4.
		AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(list, 4, list.getAdapter().getItemId(4));
		// The menu is built by hand as a long press would, with the row info set before the
		// fragment fills it.
		menu.setCurrentMenuInfo(info);
		all.onCreateContextMenu(menu, list, info);
		all.onContextItemSelected(menu.findItem(R.id.play_as_next));
		// The queue still holds only Eta's two tracks; Two is inserted right after index 0, giving
		// First, Two, Last.
		assertEquals(Arrays.asList("First", "Two", "Last"), queueNames());
	}
}
