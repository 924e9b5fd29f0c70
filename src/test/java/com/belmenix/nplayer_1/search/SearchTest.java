/*
 * Exercises music search end to end against a four-track library. suggest queries
 * SearchMusicSuggestionsProvider through the content resolver as the search box does. choose
 * replays a picked row's intent data into the running Main, and the tests then check the player or
 * the plane Main shows. setUp writes the library and builds a fresh MainHost before each test, and
 * tearDown ends its activity; one test replaces host with a host launched by the search intent, so
 * tearDown ends that one instead. The typed-query test reads the results dialog through
 * MainHost.search and choose rather than the provider.
 */
package com.belmenix.nplayer_1.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.TextView;

import com.belmenix.nplayer_1.R;

import host.MainHost;
import host.TestLibrary;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.AlbumArtCache;

/** The suggestions as the search box asks the provider for them, Main as the chosen suggestion reaches it, and a typed query. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	/**
	 * A new folder for each test holds the library and folder.png, so tests never see each other's
	 * files.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Kept because a track suggestion's data carries this file's URL-encoded path.
	 */
	private File halo;
	private MainHost host;

	@Before
	public void setUp() throws Exception {
		File music = tmp.newFolder("music");
		// Two Alpha tracks share the alps folder under album Alps, as tracks 1 and 2; Beta and
		// Gamma each get one track in their own folder.
		halo = TestLibrary.writeTrack(new File(music, "alps"), "Alpha", "Alps", "Halo", 1);
		TestLibrary.writeTrack(new File(music, "alps"), "Alpha", "Alps", "Peak", 2);
		TestLibrary.writeTrack(new File(music, "second"), "Beta", "Second", "Walk", 1);
		TestLibrary.writeTrack(new File(music, "other"), "Gamma", "Other", "Rest", 1);
		// An empty folder.png beside the Alps tracks; the album suggestion's icon is expected to
		// be its file URI.
		new FileOutputStream(new File(music, "alps/folder.png")).close();
		// Drops cached album art before MainHost scans, so nothing from an earlier test stays
		// cached.
		AlbumArtCache.getInstance().release();
		host = new MainHost(music, null);
	}

	@After
	public void tearDown() {
		host.activity.pause().stop().destroy();
	}

	/** The rows for the typed text: text 1, text 2, icon, then the data the chosen row sends. */
	private List<List<String>> suggest(String typed) {
		// Builds the query URI as the search box does (authority, suggestion query path, typed
		// text); the typed text is also the only selection argument.
		Cursor c = host.main.getContentResolver().query(Uri.parse("content://" + SearchMusicSuggestionsProvider.AUTHORITY
				+ "/" + SearchManager.SUGGEST_URI_PATH_QUERY + "/" + typed), null, " ?", new String[] { typed }, null);
		List<List<String>> rows = new ArrayList<List<String>>();
		while (c.moveToNext()) {
			// Every row must launch a search intent, or choose could not replay it.
			assertEquals(Intent.ACTION_SEARCH, c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_ACTION)));
			// Text 1 and text 2 are read by position (columns 1 and 2), the icon and intent data
			// by column name.
			rows.add(Arrays.asList(c.getString(1), c.getString(2), c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_ICON_1)),
					c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA))));
		}
		c.close();
		return rows;
	}

	private void choose(List<String> row) throws Exception {
		// Sends the row's intent data to the running Main as a new ACTION_SEARCH intent, then
		// gives it two seconds of the looper.
		host.activity.newIntent(new Intent(Intent.ACTION_SEARCH).setData(Uri.parse(row.get(3))));
		host.run(2);
	}

	@Test
	public void queryGivesMatchingAlbumsArtistsAndTracksWithIcons() throws Exception {
		List<List<String>> rows = suggest("al");
		// The first row is album Alps by Alpha; its data names the album by artist, name and the
		// id the art cache gave it.
		assertEquals(Arrays.asList("Alps", "Alpha", "automaticsearch album Alpha Alps "
				+ AlbumArtCache.getInstance().getAlbum("Alpha", "Alps").albumId), Arrays.asList(rows.get(0).get(0), rows.get(0).get(1), rows.get(0).get(3)));
		// The path before alps depends on the temporary folder, so a pattern is matched instead.
		assertTrue(rows.get(0).get(2), rows.get(0).get(2).matches("file:/.*/alps/folder.png"));
		// An artist row shows its album count and the artist icon as a resource id string.
		assertEquals(Arrays.asList("Alpha", "1 album", "" + R.drawable.icon_artist, "automaticsearch artist Alpha"), rows.get(1));
		assertEquals(Arrays.asList("Halo", "Alpha - Alps", "" + R.drawable.icon_music,
				"automaticsearch track " + URLEncoder.encode(halo.getPath(), "UTF-8")), rows.get(2));
		// Peak has no "al" in its title but is listed through its artist or album, and Walk
		// through its title; Gamma's Rest matches nowhere, so the count is five.
		assertEquals(Arrays.asList("Peak", "Walk"), Arrays.asList(rows.get(3).get(0), rows.get(4).get(0)));
		assertEquals(5, rows.size());
	}

	@Test
	public void choosingATrackPlaysIt() throws Exception {
		choose(suggest("Halo").get(0));
		assertEquals("Halo", host.service.get().getPlayer().getCurrentTrack().name);
		assertTrue(host.service.get().getPlayer().isPlaying());
	}

	@Test
	public void choosingATrackThatStartsTheAppPlaysItOnceThePlayerIsBound() throws Exception {
		// Takes the track's intent data from this host, then ends its activity so the new host
		// starts Main with that intent.
		Uri chosen = Uri.parse(suggest("Halo").get(0).get(3));
		host.activity.pause().stop().destroy();
		host = new MainHost(new File(tmp.getRoot(), "music"), null, null, new Intent(Intent.ACTION_SEARCH).setData(chosen));
		// There is no choose or run here, so the constructor's three seconds of looper must be
		// enough for the bound player to take the track.
		assertEquals("Halo", host.service.get().getPlayer().getCurrentTrack().name);
		assertTrue(host.service.get().getPlayer().isPlaying());
	}

	@Test
	public void choosingAnArtistShowsItAndAnAlbumOpensIt() throws Exception {
		// The row at index 1 for "Gamma" is expected to show the artist Gamma.
		choose(suggest("Gamma").get(1));
		assertEquals("Gamma", host.main.getPlaneAction().getViewArtist().artist.artistName);

		// Leaves the artist view before the next choice, with two seconds of looper.
		host.main.onBackPressed();
		host.run(2);
		// Albums come first, as in the "al" test, so row 0 for "Second" is Beta's album Second.
		choose(suggest("Second").get(0));
		assertEquals("Second", host.main.getPlaneAction().getViewAlbum().getAlbum().albumName);
	}

	@Test
	public void typedQueryShowsResultsAndAChosenTrackPlays() throws Exception {
		// These are the same five matches, in the same order, as the suggestions for "al", each
		// shown as "title / texts below it".
		assertEquals(Arrays.asList("Alps / Alpha", "Alpha / 1 album", "Halo / Alpha / Alps", "Peak / Alpha / Alps",
				"Walk / Beta / Second"), host.search("al"));
		// Row 2 is Halo.
		host.choose(2);
		assertEquals("Halo", host.service.get().getPlayer().getCurrentTrack().name);
		assertTrue(host.service.get().getPlayer().isPlaying());

		// With no match, search returns an empty list because no new dialog appears; Main shows a
		// toast instead.
		assertEquals(Collections.emptyList(), host.search("zzz"));
		assertEquals("No results.", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
	}
}
