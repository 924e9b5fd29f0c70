/*
 * Loads album First, three songs, into the queue while Main runs, presses next, and checks Main's
 * three info lines for the second file: its name, its format and its place in the queue. The host
 * is closed in a finally block so a failed assertion still releases it.
 */
package com.belmenix.nplayer_1.glscreen;

import static org.junit.Assert.assertEquals;

import com.belmenix.nplayer_1.R;

import host.MainHost;
import host.TestLibrary;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

import unnamed.AlbumArtCache;
import unnamed.PlaybackQueue;

/** Main's line about the playing file: its name, format and place in the queue. */
@RunWith(RobolectricTestRunner.class)
public class TrackInfoTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void mainShowsThePlayingFilesFormatAndPosition() throws Exception {
		File music = tmp.newFolder("music");
		for (int i = 1; i <= 3; i++)
			TestLibrary.writeTrack(new File(music, "alpha"), "Alpha", "First", "Song " + i, i);
		MainHost host = new MainHost(music, null);
		// run(1) lets the loaded album reach the player before next is pressed.
		PlaybackQueue.getInstance().loadAlbum(host.main, AlbumArtCache.getInstance().getAlbum("Alpha", "First"));
		host.run(1);
		host.main.findViewById(R.id.btn_next).performClick();
		host.run(1);

		try {
			// After one next the second of three files plays, hence 2 / 3.
			assertEquals(Arrays.asList("02 Song 2.mp3", "MP3, 44100 kHz, 128 kbs", "2 / 3"),
					Arrays.asList(Main.getFileNameView(host.main).getText().toString(),
							Main.getFormatInfoView(host.main).getText().toString(),
							Main.getTrackPositionView(host.main).getText().toString()));
		} finally {
			host.close();
		}
	}
}
