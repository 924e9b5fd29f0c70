package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.common.MusicAlbum;
import com.belmenix.nplayer_1.common.MusicArtist;
import com.belmenix.nplayer_1.common.MusicTrack;

import host.MediaProvider;
import host.TestLibrary;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The album database over the media stand-in, filled from tagged MP3s the test writes. */
@RunWith(RobolectricTestRunner.class)
public class AlbumArtCacheTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Context context;
	private MediaProvider media;
	/**
	 * The same instance is shared across tests in one run, which is why setUp resets it.
	 */
	private AlbumArtCache cache;
	private File music;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		media = TestLibrary.install();
		cache = AlbumArtCache.getInstance();
		cache.init(context);
		// Release, then clear: state built by an earlier test in the shared singleton must not
		// reach this one.
		cache.release();
		cache.clearCache();
		music = tmp.newFolder("music");
	}

	/**
	 * Builds "artist: album album" in the order artistAlbums holds them, so a single string assert
	 * checks both the names and their order. For example, Alpha with Eta and Zeta gives "Alpha:
	 * Eta Zeta".
	 */
	private static String albumsOf(MusicArtist artist) {
		StringBuilder names = new StringBuilder(artist.artistName + ":");
		for (MusicAlbum album : artist.artistAlbums)
			names.append(' ').append(album.albumName);
		return names.toString();
	}

	@Test
	public void groupsFolderTracksIntoArtistsAndAlbumsInOrder() throws Exception {
		// Write order is made to differ from the expected order. Beta comes before Alpha, Zeta
		// before Eta, and track 2 before track 1. The asserts below therefore show sorting by
		// artist name, album name and track number, not by write or folder order.
		TestLibrary.writeTrack(new File(music, "b"), "Beta", "Second", "Two", 1);
		TestLibrary.writeTrack(new File(music, "z"), "Alpha", "Zeta", "One", 1);
		TestLibrary.writeTrack(new File(music, "e"), "Alpha", "Eta", "Last", 2);
		TestLibrary.writeTrack(new File(music, "e"), "Alpha", "Eta", "First", 1);
		media.scan(music);

		List artists = cache.getArtists();
		assertEquals(2, artists.size());
		assertEquals("Alpha: Eta Zeta", albumsOf((MusicArtist) artists.get(0)));
		assertEquals("Beta: Second", albumsOf((MusicArtist) artists.get(1)));
		// numOfAlbums must agree with the two albums listed for Alpha.
		assertEquals(2, ((MusicArtist) artists.get(0)).numOfAlbums);
		List<MusicTrack> tracks = AlbumArtManager.getInstance().getTracksForAlbum(context, cache.getAlbum("Alpha", "Eta"));
		assertEquals("First", tracks.get(0).name);
		assertEquals("Last", tracks.get(1).name);
	}

	@Test
	public void duplicateAlbumPrefMergesTwoAlbumsOfOneName() throws Exception {
		// Same artist and album name, but in two folders. Without the preference they stay two
		// albums, as the next assert shows.
		TestLibrary.writeTrack(new File(music, "cd1"), "Gamma", "Live", "Opening", 1);
		TestLibrary.writeTrack(new File(music, "cd2"), "Gamma", "Live", "Encore", 2);
		media.scan(music);
		assertEquals(2, cache.getAllAlbums().size());

		// commit writes synchronously, so the value is stored before release and the next read.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean(context.getString(R.string.pref_filter_doubled_albums), true).commit();
		cache.release();
		List albums = cache.getAllAlbums();
		assertEquals(1, albums.size());
		MusicAlbum live = (MusicAlbum) albums.get(0);
		// The merged album keeps the other album's id in duplicatedAlbumsIds. Its track list holds
		// the tracks of both folders: 1 + 1 = 2.
		assertEquals(1, live.duplicatedAlbumsIds.size());
		assertEquals(2, AlbumArtManager.getInstance().getTracksForAlbum(context, live).size());
	}

	@Test
	public void artPathComesFromFolderImageAndChosenDefaultWins() throws Exception {
		File dir = new File(music, "pictures");
		TestLibrary.writeTrack(dir, "Delta", "Pictures", "Frame", 1);
		// An empty folder.jpg beside the track is enough. Only its path is asserted, not its
		// content.
		File folderImage = new File(dir, "folder.jpg");
		new FileOutputStream(folderImage).close();
		media.scan(music);
		assertEquals(folderImage.getPath(), cache.getAlbumArtPath(context, "Delta", "Pictures"));

		String chosen = tmp.newFile("chosen.png").getPath();
		cache.setAlbumArtPath(context, "Delta", "Pictures", chosen);
		// setAlbumArtPath may finish off the calling thread, so the loop polls up to 500 × 10 ms,
		// about 5 s.
		for (int i = 0; i < 500 && !chosen.equals(cache.getAlbumArtPath(context, "Delta", "Pictures")); i++)
			Thread.sleep(10);
		cache.release();
		// After release, the album record still carries the folder image. getAlbumArtPath, though,
		// returns the chosen file, so a chosen default wins over the folder image.
		assertEquals(folderImage.getPath(), cache.getAlbum("Delta", "Pictures").artFilePath);
		assertEquals(chosen, cache.getAlbumArtPath(context, "Delta", "Pictures"));
	}

	@Test
	public void finishedMediaScanTellsDatabaseListeners() throws Exception {
		// A one-element array, so the lambda can count calls.
		final int[] calls = { 0 };
		DatabaseChangedListener listener = () -> calls[0]++;
		cache.addListener(listener);
		// register is undone in finally, so a failed assert doesn't leave the shared singleton
		// listening in later tests.
		cache.register(context);
		try {
			TestLibrary.writeTrack(music, "Epsilon", "Scanned", "Late", 1);
			media.scan(music);
			// The change notice is delivered on the main looper, so it must be idled before
			// counting.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, calls[0]);
			assertEquals("Epsilon", ((MusicArtist) cache.getArtists().get(0)).artistName);
		} finally {
			cache.unregister(context);
			cache.removeListener(listener);
		}
	}
}
