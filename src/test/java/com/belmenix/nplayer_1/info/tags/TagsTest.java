/*
 * Opens the track and album tag editors and the lyrics flow with the intents the menus would
 * build, over Alpha's album Eta (First, Last) and Beta's album Second. Edits are checked in the
 * files through jaudiotagger and in the media store or the album cache. Because the app only asks
 * the media scanner for a rescan, scanRequested rescans the requested folders itself. Worker
 * threads are awaited by polling the main looper up to 400 times, 10 ms apart, about four seconds.
 */
package com.belmenix.nplayer_1.info.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.common.MusicAlbum;
import com.belmenix.nplayer_1.lyrics.ActivityLyricsShow;

import host.MediaProvider;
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
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.AlbumArtCache;
import unnamed.AlbumArtManager;
import unnamed.LyricsDownloader;

/** Tag editing and lyrics, opened with the intents the track and album menus build, on tagged files in the library. */
@RunWith(RobolectricTestRunner.class)
public class TagsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private MediaProvider media;
	private File first, last;

	@Before
	public void setUp() throws Exception {
		File music = tmp.newFolder("music");
		media = TestLibrary.install();
		first = TestLibrary.writeTrack(new File(music, "eta"), "Alpha", "Eta", "First", 1);
		last = TestLibrary.writeTrack(new File(music, "eta"), "Alpha", "Eta", "Last", 2);
		TestLibrary.writeTrack(new File(music, "beta"), "Beta", "Second", "Two", 1);
		media.scan(music);
		AlbumArtCache.getInstance().register(RuntimeEnvironment.getApplication());
		AlbumArtCache.getInstance().release();
	}

	/** Runs the main looper, giving the worker threads time, until the condition holds. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// The loop ends early once the condition holds; the final assert makes a timeout fail the
		// test.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Opens the editor with the intent, types the value into the row with that label and saves. */
	private static Activity edit(Class<? extends Activity> screen, Intent intent, String label, String value) throws Exception {
		// The intent gets the editor's class set before the activity is built from it.
		Activity editor = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
		ListView list = editor.findViewById(android.R.id.list);
		// Waits until the adapter exists and at least one row is laid out before searching the
		// labels.
		await(() -> list.getAdapter() != null && list.getChildCount() > 0);
		for (int i = 0; i < list.getChildCount(); i++)
			if (((TextView) list.getChildAt(i).findViewById(R.id.tag_text)).getText().toString().equals(label)) {
				EditText text = list.getChildAt(i).findViewById(R.id.tag_edit);
				text.requestFocus();
				text.setText(value);
			}
		editor.findViewById(R.id.btn_save).performClick();
		// Saving finishes the editor, possibly on a worker thread, so the wait ends when it is
		// finishing.
		await(editor::isFinishing);
		return editor;
	}

	private static String tag(File file, FieldKey key) throws Exception {
		return AudioFileIO.read(file).getTag().getFirst(key);
	}

	/** The media scanner's part: rescans the folders of the files the app asked it to scan. */
	private void scanRequested() {
		for (String path : ShadowMediaScannerConnection.getSavedPaths())
			media.scan(new File(path).getParentFile());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void editingATrackTitleSavesItIntoTheFileAndTheLibrary() throws Exception {
		edit(ActivityEditTrackTags.class, new Intent().putExtra("trackPath", first.getPath()), "Title:", "Renamed");

		assertEquals("Renamed", tag(first, FieldKey.TITLE));
		// Only the title changes; the artist is unchanged.
		assertEquals("Alpha", tag(first, FieldKey.ARTIST));
		// The media store row for the file already shows the new title, without scanRequested.
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media.TITLE }, MediaStore.Audio.Media.DATA + "=?", new String[] { first.getPath() }, null);
		c.moveToFirst();
		assertEquals("Renamed", c.getString(0));
		c.close();
	}

	@Test
	public void editingAnAlbumArtistRewritesEveryTrackAndTheLibraryRegroups() throws Exception {
		MusicAlbum eta = AlbumArtCache.getInstance().getAlbum("Alpha", "Eta");
		edit(ActivityEditAlbumTags.class, new Intent().putExtra("album", eta), "Artist:", "Beta");

		// Both of Eta's files get the new artist and keep their titles.
		assertEquals(Arrays.asList("Beta", "First", "Beta", "Last"),
				Arrays.asList(tag(first, FieldKey.ARTIST), tag(first, FieldKey.TITLE), tag(last, FieldKey.ARTIST), tag(last, FieldKey.TITLE)));
		scanRequested();
		List<String> library = new ArrayList<String>();
		for (Object album : AlbumArtCache.getInstance().getAllAlbums())
			library.add(((MusicAlbum) album).artistName + "/" + ((MusicAlbum) album).albumName);
		// After the rescan Eta sits under Beta, next to Second, and no Alpha album remains.
		assertEquals(Arrays.asList("Beta/Eta", "Beta/Second"), library);
	}

	@Test
	public void aLyricsTagShowsTheLyrics() throws Exception {
		// The lyrics are written straight into First's tag so fetchLyrics finds them in the file.
		AudioFile audio = AudioFileIO.read(first);
		audio.getTag().setField(FieldKey.LYRICS, "La la la");
		audio.commit();
		Activity menuHost = Robolectric.buildActivity(Activity.class).setup().get();
		new LyricsDownloader().fetchLyrics(menuHost, AlbumArtManager.getInstance().getTrackByPath(menuHost, first.getPath()));
		// The lyrics screen is started asynchronously, so the test waits for its intent.
		await(() -> shadowOf(menuHost).peekNextStartedActivity() != null);

		Intent shown = shadowOf(menuHost).getNextStartedActivity();
		ActivityLyricsShow lyrics = Robolectric.buildActivity(ActivityLyricsShow.class, shown).setup().get();
		assertEquals("La la la", ((TextView) lyrics.findViewById(R.id.lyrics_text)).getText().toString());
		assertEquals("First", ((TextView) lyrics.findViewById(R.id.lyrics_title)).getText().toString());
	}

	@Test
	public void withoutLyricsThePluginIsOffered() throws Exception {
		Activity menuHost = Robolectric.buildActivity(Activity.class).setup().get();
		new LyricsDownloader().fetchLyrics(menuHost, AlbumArtManager.getInstance().getTrackByPath(menuHost, first.getPath()));
		// A ProgressDialog does not satisfy the wait; it ends only at a different dialog, the
		// download offer.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));

		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(menuHost.getString(R.string.lyrics_question_download_musixmatch), shadowOf(offer).getMessage().toString());
	}
}
