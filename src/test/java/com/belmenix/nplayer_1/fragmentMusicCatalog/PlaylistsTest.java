/*
 * Exercises the playlists page, user playlists, the current-queue screen and the recently and most
 * played lists over one album, Eta, with First, Second and Third numbered 1 to 3. Helpers build
 * the browser, click rows and return the intent each click starts, and fill context menus by hand
 * as a long press would. Results are checked both in the list adapters and in the shared
 * PlaybackQueue and PlayListManager singletons.
 */
package com.belmenix.nplayer_1.fragmentMusicCatalog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.ListFragment;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.belmenix.nplayer_1.MusicQueue.QueueLoadEvent;
import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.common.MusicTrack;

import host.TestLibrary;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import unnamed.AlbumArtCache;
import unnamed.PlayListManager;
import unnamed.PlaybackQueue;
import unnamed.QueueLoadListener;

/** The playlists page, the playlist dialogs, the current queue and the specials, as the library opens them. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private MusicCatalogBrowserActivity browser;

	@Before
	public void setUp() throws Exception {
		File music = tmp.newFolder("music");
		host.MediaProvider media = TestLibrary.install();
		TestLibrary.writeTrack(new File(music, "eta"), "Alpha", "Eta", "First", 1);
		TestLibrary.writeTrack(new File(music, "eta"), "Alpha", "Eta", "Second", 2);
		TestLibrary.writeTrack(new File(music, "eta"), "Alpha", "Eta", "Third", 3);
		media.scan(music);
		AlbumArtCache.getInstance().init(RuntimeEnvironment.getApplication());
		AlbumArtCache.getInstance().release();
	}

	private ListFragment browse(Intent intent) {
		browser = Robolectric.buildActivity(MusicCatalogBrowserActivity.class, intent).setup().get();
		return (ListFragment) browser.getSupportFragmentManager().findFragmentByTag("CONTENT_FRAGMENT");
	}

	private ListFragment browse(int type) {
		return browse(new Intent().putExtra(MusicCatalogBrowserActivity.EXTRA_BROWSER_DATA, type));
	}

	private Intent tap(ListFragment fragment, int position) {
		ListView list = fragment.getListView();
		// The position is also passed as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return shadowOf(browser).getNextStartedActivity();
	}

	/** Long-presses the row: the item of the menu its owner builds. */
	private static MenuItem menu(View.OnCreateContextMenuListener owner, ListView list, int position, int item) {
		// The info is set on the menu before the owner fills it, so the owner can tell which row
		// was pressed; findItem returns null if that item was not added.
		ContextMenuBuilder menu = new ContextMenuBuilder(list.getContext());
		AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(list, position, position);
		menu.setCurrentMenuInfo(info);
		owner.onCreateContextMenu(menu, list, info);
		return menu.findItem(item);
	}

	private static List<String> names(ListAdapter adapter) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object row = adapter.getItem(i);
			// Rows must be MusicTrack or PlaylistItem; any other row type throws
			// ClassCastException.
			names.add(row instanceof MusicTrack ? ((MusicTrack) row).name : ((unnamed.PlaylistItem) row).name);
		}
		return names;
	}

	private static List<String> queueNames() {
		List<String> names = new ArrayList<String>();
		for (Object track : PlaybackQueue.getInstance().getQueue())
			names.add(((MusicTrack) track).name);
		return names;
	}

	private static List<MusicTrack> albumTracks() {
		// Sorting by the track column yields First, Second, Third; the cursor is closed once its
		// rows are turned into tracks.
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				null, null, null, "track");
		List<MusicTrack> tracks = PlaybackQueue.getInstance().readTracksFromCursor(c);
		c.close();
		return tracks;
	}

	@Test
	public void anAlbumAddedToANewPlaylistKeepsItsOrderUntilThePlaylistIsDeleted() {
		ListFragment albums = browse(2);
		// Row 0 of the album list is Eta, the only album.
		albums.onContextItemSelected(menu(albums, albums.getListView(), 0, R.id.album_contex_add_to_playlist));
		// Row 0 of the first dialog leads to a second dialog that asks for the new playlist's
		// name.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(name).getView()).setText("Mix");
		name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		ListFragment playlists = browse(3);
		// Three fixed entries come first, so the new playlist Mix is at position 3.
		assertEquals(Arrays.asList("Recently played", "Most played", "Current queue", "Mix"), names(playlists.getListAdapter()));
		// its second track, after the play-all header, plays the playlist from there
		tap(browse(tap(playlists, 3)), 2);
		assertEquals(Arrays.asList("First", "Second", "Third"), queueNames());
		// Row 2 is Second, the playlist's second track, so the whole list is queued and playback
		// starts at index 1.
		assertEquals(1, PlaybackQueue.getInstance().getCurrentIndex());

		playlists.onContextItemSelected(menu(playlists, playlists.getListView(), 3, R.id.playlist_context_menu_remove_playlist));
		// Idling lets the removal reach the list before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("Recently played", "Most played", "Current queue"), names(playlists.getListAdapter()));
	}

	@Test
	public void theQueueReordersByDragAndDropsRemovedTracks() {
		final List<QueueLoadEvent> toPlayer = new ArrayList<QueueLoadEvent>();
		QueueLoadListener player = event -> toPlayer.add(event);
		// The queue is loaded before the listener is added, so only the drag and removal reach
		// toPlayer.
		PlaybackQueue.getInstance().loadQueue(new LinkedList<MusicTrack>(albumTracks()), 0);
		PlaybackQueue.getInstance().addLoadListener(player);
		// Row 2 of the playlists page is Current queue; its click intent opens the queue screen.
		ActivityController<ActivityPlayListCurrentQueue> queue = Robolectric.buildActivity(ActivityPlayListCurrentQueue.class, tap(browse(3), 2)).setup();
		try {
			ActivityPlayListCurrentQueue screen = queue.get();
			ListView list = (ListView) screen.findViewById(android.R.id.list);
			// Each y is one pixel below a row's top so the touch falls inside that row: the third
			// row for the grab, the first for the drop.
			int third = list.getChildAt(2).getTop() + 1, first = list.getChildAt(0).getTop() + 1;
			long t = SystemClock.uptimeMillis();
			// Down on Third, move to the first row, up there: a drag that moves Third to the top.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, third, 0));
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 5, first, 0));
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 5, first, 0));

			assertEquals(Arrays.asList("Third", "First", "Second"), queueNames());
			assertEquals(Arrays.asList("Third", "First", "Second"), names(list.getAdapter()));
			// the player gets the new order and keeps playing "First", now at 1
			QueueLoadEvent event = toPlayer.get(toPlayer.size() - 1);
			assertEquals(PlaybackQueue.getInstance().getQueue(), event.songList);
			// First was playing at index 0; after Third moves ahead of it, the player is told
			// index 1.
			assertEquals(1, event.currentSongIndx);

			// Row 2 is now Second, so removing it leaves Third and First.
			screen.onContextItemSelected(menu(screen, list, 2, R.id.remove_track_from_playlist));
			assertEquals(Arrays.asList("Third", "First"), queueNames());
			assertEquals(Arrays.asList("Third", "First"), names(list.getAdapter()));
		} finally {
			// The screen is destroyed and the listener removed even if an assertion fails.
			queue.destroy();
			PlaybackQueue.getInstance().removeLoadListener(player);
		}
	}

	@Test
	public void recordedPlaysShowInRecentsNewestFirstAndInMostPlayedByCount() {
		List<MusicTrack> tracks = albumTracks();
		// Indices 1,1,1,2,0,2 play Second three times, Third twice and First once; the last plays
		// are Third, then First, then Second.
		for (int i : new int[] { 1, 1, 1, 2, 0, 2 }) {
			PlayListManager.getInstance().recordPlay(RuntimeEnvironment.getApplication(), tracks.get(i));
			// One second of clock advances between plays so their recorded times differ.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		ListFragment playlists = browse(3);
		// Rows 0 and 1 of the playlists page open Recently played and Most played.
		ActivityPlayListSpecials recents = Robolectric.buildActivity(ActivityPlayListSpecials.class, tap(playlists, 0)).setup().get();
		assertEquals("Recently played", recents.getTitle().toString());
		assertEquals(Arrays.asList("Third", "First", "Second"), names(((ListView) recents.findViewById(android.R.id.list)).getAdapter()));
		ActivityPlayListSpecials most = Robolectric.buildActivity(ActivityPlayListSpecials.class, tap(playlists, 1)).setup().get();
		// Most played orders by count: Second 3, Third 2, First 1.
		assertEquals(Arrays.asList("Second", "Third", "First"), names(((ListView) most.findViewById(android.R.id.list)).getAdapter()));
	}
}
