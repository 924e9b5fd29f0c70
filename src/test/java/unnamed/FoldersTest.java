/*
 * Checks the file browser fragment inside MusicCatalogBrowserActivity against a small tree under
 * external storage: a folder Music holding two tracks, subfolders a and b with one track each, and
 * a PNG in b. Setup writes the files, has the test media provider scan them and fills
 * AlbumArtCache, so the library and the files agree before any screen opens. Each test sets
 * preferences first, because they are read when the page opens. Then open() builds the activity
 * and finds the fragment by its tag, and names() and tap() read and click rows through the list
 * adapter.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.common.MusicTrack;
import com.belmenix.nplayer_1.fragmentMusicCatalog.MusicCatalogBrowserActivity;
import com.belmenix.nplayer_1.glscreen.Main;
import com.belmenix.nplayer_1.glscreen.prefs.ActivityPreferencesMain;

import host.MediaProvider;
import host.TestLibrary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Folders page as the library opens it, from the storage root, over files the test writes. */
@RunWith(RobolectricTestRunner.class)
public class FoldersTest {
	private Context context;
	private File music;
	private File picture;
	private ActivityController<MusicCatalogBrowserActivity> controller;
	private FileBrowserFragment browser;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		MediaProvider media = TestLibrary.install();
		music = new File(Environment.getExternalStorageDirectory(), "Music");
		// writeTrack takes folder, artist, album, title and track number, and the file is named
		// from number and title; for example the Amen call below gives 02 Amen.mp3, as the sort
		// test expects.
		TestLibrary.writeTrack(new File(music, "a"), "Ann", "Aria", "Solo", 1);
		TestLibrary.writeTrack(new File(music, "b"), "Bob", "Bravo", "Duet", 1);
		TestLibrary.writeTrack(music, "Cid", "Coda", "Yes", 1);
		TestLibrary.writeTrack(music, "Cid", "Coda", "Amen", 2);
		// A non-music file of known size, used by the details test.
		picture = new File(music, "b/cover.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The scan runs after every file is written, so the library holds all four tracks.
		media.scan(music);
		// Fills the album cache from the scanned library; the last test still finds albums in it
		// after this release, so release does not empty it.
		AlbumArtCache.getInstance().init(context);
		AlbumArtCache.getInstance().release();
	}

	private void pref(int key, Object value) {
		// Booleans are stored as booleans and every other value is cast to String, so any other
		// type throws ClassCastException; commit writes synchronously, so the activity opened next
		// reads the new value.
		if (value instanceof Boolean)
			PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(context.getString(key), (Boolean) value).commit();
		else
			PreferenceManager.getDefaultSharedPreferences(context).edit().putString(context.getString(key), (String) value).commit();
	}

	/** Opens the Folders page with the intent and goes into the storage root's "Music". */
	private void open(Intent intent) {
		controller = Robolectric.buildActivity(MusicCatalogBrowserActivity.class, intent).setup();
		// The cast assumes the content fragment shown for this intent is the file browser.
		browser = (FileBrowserFragment) controller.get().getSupportFragmentManager().findFragmentByTag("CONTENT_FRAGMENT");
		tap(names().indexOf("Music"));
	}

	private void open() {
		open(new Intent(context, MusicCatalogBrowserActivity.class).putExtra(MusicCatalogBrowserActivity.EXTRA_BROWSER_DATA, 6));
	}

	private List<String> names() {
		List<String> names = new ArrayList<String>();
		// Names come in adapter order, which is the display order the tests compare.
		for (int i = 0; i < browser.getListAdapter().getCount(); i++)
			names.add(((FileItem) browser.getListAdapter().getItem(i)).getFile().getName());
		return names;
	}

	private void tap(int position) {
		ListView list = browser.getListView();
		// The adapter makes the row view fresh, and the position is passed as both position and
		// id, so the click works without the list being laid out.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void folderListsSubfoldersAndTracksByTheChosenSort() {
		pref(R.string.filebrowser_pref_sortmethod, context.getString(R.string.filebrowser_pref_sortByName));
		open();
		// Sorted by name, both folders come before both tracks even though 01 sorts before a as
		// plain strings, so folders are grouped ahead of files; the path label is relative to the
		// storage root.
		assertEquals(Arrays.asList("a", "b", "01 Yes.mp3", "02 Amen.mp3"), names());
		assertEquals("/Music", ((TextView) controller.get().findViewById(R.id.filebrowser_path)).getText().toString());

		pref(R.string.filebrowser_pref_sortreversed, true);
		// A new activity is opened so the reversed flag is read; reversal flips the whole list,
		// folders included.
		open();
		assertEquals(Arrays.asList("02 Amen.mp3", "01 Yes.mp3", "b", "a"), names());
	}

	@Test
	public void tappingATrackPlaysTheFolderFromIt() {
		pref(R.string.filebrowser_pref_sortmethod, context.getString(R.string.filebrowser_pref_sortByName));
		final int[] started = { -1 };
		// The queue is a singleton, so the listener is removed in finally to keep it from seeing
		// later tests.
		QueueLoadListener player = event -> started[0] = event.currentSongIndx;
		PlaybackQueue.getInstance().addLoadListener(player);
		try {
			open();
			// Row 3 is 02 Amen.mp3 under the by-name sort, after a, b and 01 Yes.mp3.
			tap(3);
			List<String> queue = new ArrayList<String>();
			for (Object track : PlaybackQueue.getInstance().getQueue())
				queue.add(((MusicTrack) track).name);
			// The queue holds only this folder's tracks, not those in subfolders a and b, and
			// starts at index 1, the tapped track.
			assertEquals(Arrays.asList("Yes", "Amen"), queue);
			assertEquals(1, started[0]);
			assertEquals(Main.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
		} finally {
			PlaybackQueue.getInstance().removeLoadListener(player);
		}
	}

	@Test
	public void detailsShowTheSizeAndDeleteRemovesTheFileAfterTheQuestion() {
		pref(R.string.filebrowser_pref_showmusiconly, false);
		open();
		// With music-only off, cover.png is listed in b; tapping a non-track file opens a details
		// dialog instead of playing.
		tap(names().indexOf("b"));
		int at = names().indexOf("cover.png");
		tap(at);
		Dialog details = ShadowDialog.getLatestDialog();
		assertEquals("File size: " + picture.length() + " bytes",
				((TextView) details.findViewById(R.id.filebrowser_details_info2)).getText().toString());
		details.dismiss();

		at = names().indexOf("01 Duet.mp3");
		File track = new File(music, "b/01 Duet.mp3");
		ListView list = browser.getListView();
		// The context menu is built by hand, with menu info that carries the row of 01 Duet.mp3 as
		// both position and id.
		ContextMenuBuilder menu = new ContextMenuBuilder(controller.get());
		AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(list, at, at);
		menu.setCurrentMenuInfo(info);
		browser.onCreateContextMenu(menu, list, info);
		browser.onContextItemSelected(menu.findItem(R.id.folder_file_delete));
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(context.getString(R.string.filebrowser_file_delete_question), shadowOf(question).getMessage().toString());
		// Nothing is deleted before the positive button is pressed; the main looper is idled after
		// the click so the deletion has run before the checks.
		assertTrue(track.exists());
		question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(track.exists());
		assertFalse(names().contains("01 Duet.mp3"));
		// the rescan it asks for takes the track out of the library
		Cursor songs = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "title=?",
				new String[] { "Duet" }, null);
		assertEquals(0, songs.getCount());
		songs.close();
	}

	@Test
	public void untickingAFolderInSelectionModeKeepsItsAlbumsOutOfTheLibrary() {
		pref(R.string.filebrowser_pref_enablefilter, true);
		// The filter list stores folder paths joined by //; both folders are listed, so both start
		// ticked.
		pref(R.string.filebrowser_pref_filterlistvalues, new File(music, "a").getPath() + "//" + new File(music, "b").getPath());
		assertNotNull(AlbumArtCache.getInstance().getAlbum("Bob", "Bravo"));

		ActivityPreferencesMain settings = Robolectric.buildActivity(ActivityPreferencesMain.class).setup().get();
		// The preference's click listener is called directly with a null preference, and the
		// intent it starts opens the browser in selection mode.
		settings.findPreference(context.getString(R.string.filebrowser_pref_filterlist)).getOnPreferenceClickListener().onPreferenceClick(null);
		open(shadowOf(settings).getNextStartedActivity());
		int b = names().indexOf("b");
		ListView list = browser.getListView();
		// A fresh row view is asked for, and clicking its checkbox unticks b.
		CheckBox box = (CheckBox) list.getAdapter().getView(b, null, list).findViewById(R.id.selection_item);
		assertTrue(box.isChecked());
		box.performClick();
		// The library is checked only after the activity is destroyed: b's album is gone and a's
		// stays.
		controller.pause().stop().destroy();

		assertNull(AlbumArtCache.getInstance().getAlbum("Bob", "Bravo"));
		assertNotNull(AlbumArtCache.getInstance().getAlbum("Ann", "Aria"));
	}
}
