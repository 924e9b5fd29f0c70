/*
 * Starts Main through MainHost over a folder holding Alpha's albums First (three songs and a
 * folder.png) and Other (one song), and Beta's album Second. Tests find album entities by walking
 * the artist blocks on the wall, tap their on-screen centres, and call host.run between actions
 * and checks. They then inspect the camera, the plane action, the player behind the host's service
 * and the track list. The host is closed after every test.
 */
package com.belmenix.nplayer_1.glscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ListView;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.common.MusicTrack;
import com.belmenix.nplayer_1.glscreen.camera.PlaneAction;
import com.belmenix.nplayer_1.glscreen.camera.PlaneAction.SceneMode;

import host.MainHost;
import host.TestLibrary;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import unnamed.AlbumEntity;
import unnamed.ArtistItem;
import unnamed.AudioController;
import unnamed.PlayListManager;

/** Main as the launcher starts it, over tagged files the test writes: the wall, taps, the player, textures, rescans. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private File music;
	private MainHost host;

	@Before
	public void setUp() throws Exception {
		music = tmp.newFolder("music");
		File first = new File(music, "alpha/first");
		for (int i = 1; i <= 3; i++)
			TestLibrary.writeTrack(first, "Alpha", "First", "Song " + i, i);
		// A solid red 64x64 PNG is saved as folder.png beside First's songs; the texture test
		// expects it only on First.
		Bitmap art = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		art.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(new File(first, "folder.png"))) {
			art.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		TestLibrary.writeTrack(new File(music, "alpha/other"), "Alpha", "Other", "Solo", 1);
		TestLibrary.writeTrack(new File(music, "beta"), "Beta", "Second", "Two", 1);
		host = new MainHost(music, null);
	}

	@After
	public void tearDown() {
		host.close();
	}

	private AlbumEntity album(String name) {
		// Every artist block's albums are searched by name, and the lookup runs afresh on each
		// call; a missing name fails the test.
		for (Object block : host.main.sceneController.getArtistBlocks())
			for (AlbumEntity album : MainHost.albums((ArtistItem) block))
				if (album.getAlbum().albumName.equals(name))
					return album;
		throw new AssertionError("no album " + name);
	}

	/** Taps the album's artist (zoomed out), then the album (zoomed in). */
	private AlbumEntity openAlbum(String name) throws Exception {
		// The first tap selects the artist and zooms in; the centre is computed again for the
		// second tap because the camera has moved.
		host.tap(host.center(album(name)));
		host.tap(host.center(album(name)));
		return album(name);
	}

	@Test
	public void wallHoldsTheFolderArtistsAndAlbums() {
		assertEquals(Arrays.asList("Alpha: First, Other", "Beta: Second"), host.wall());
	}

	@Test
	public void tapsOpenArtistThenAlbumWithItsTracksAndBackClosesIt() throws Exception {
		PlaneAction plane = host.main.getPlaneAction();
		// The zoom is recorded before the tap so the artist tap can be shown to zoom in.
		float zoom = host.main.camera.getZoomFactor();
		host.tap(host.center(album("First")));
		assertSame(album("First").getParent(), plane.getViewArtist());
		assertTrue(host.main.camera.getZoomFactor() > zoom);

		host.tap(host.center(album("First")));
		ListView tracks = (ListView) host.main.findViewById(R.id.list);
		assertSame(album("First"), plane.getViewAlbum());
		assertTrue(tracks.isShown());
		assertEquals(3, tracks.getAdapter().getCount());

		host.main.onBackPressed();
		// run(2) gives the close time to finish before the album and list are checked.
		host.run(2);
		assertFalse(plane.hasViewAlbum());
		assertFalse(tracks.isShown());
	}

	@Test
	public void playAllStartsTheFirstTrackAndTheButtonsActOnThePlayer() throws Exception {
		openAlbum("First");
		// Play all starts the album's first song and marks First as the next album.
		host.main.findViewById(R.id.btn_right_playall).performClick();
		host.run(1);
		AudioController player = host.service.get().getPlayer();
		assertEquals("Song 1", player.getCurrentTrack().name);
		assertTrue(player.isPlaying());
		assertSame(album("First"), host.main.getPlaneAction().getNextAlbum());

		// The mini play button pauses the playing track; next then moves to Song 2.
		host.main.findViewById(R.id.btn_play_mini).performClick();
		host.run(1);
		assertFalse(player.isPlaying());
		host.main.findViewById(R.id.btn_next).performClick();
		host.run(1);
		assertEquals("Song 2", player.getCurrentTrack().name);
		// "Recently played" lists both, newest first
		assertEquals(Arrays.asList(player.getCurrentTrack().id, ((MusicTrack) player.getPlaylist().get(0)).id),
				PlayListManager.getInstance().getRecentTrackIds(host.main, 10));
	}

	@Test
	public void anAlbumWithAFolderImageShowsItsGeneratedTexture() {
		// Only First has a folder image, so Second has no texture.
		assertTrue(host.textured(album("First")));
		assertFalse(host.textured(album("Second")));
	}

	@Test
	public void aNewScanRebuildsTheWall() throws Exception {
		// A new artist is written and scanned while Main runs; after run(3) the wall lists Gamma
		// after the other two.
		TestLibrary.writeTrack(new File(music, "gamma"), "Gamma", "Third", "Three", 1);
		host.media.scan(music);
		host.run(3);
		assertEquals(Arrays.asList("Alpha: First, Other", "Beta: Second", "Gamma: Third"), host.wall());
	}
}
