/*
 * Runs the artist image search for each of three search methods against LocalWebService serving a
 * temporary folder of blue 40x40 PNGs named after artists. Background work is awaited by polling
 * with the main looper idled, for up to ten seconds. Tests check that an image chosen through a
 * preview or the context menu is saved under the artists folder of external storage, that an alias
 * file widens a search, and that the cache downloads a missing image when auto-download is on.
 */
package com.belmenix.nplayer_1.info.artists;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.info.albumart.ActivityAlbumArt;
import com.belmenix.nplayer_1.info.data.ImageItem;

import host.TestLibrary;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import unnamed.ArtistImageCache;
import unnamed.LocalWebService;

/** Artist image search on Bing, Discogs and Google and the artist image cache, against LocalWebService. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArtistSearchTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Context context;
	private File web;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		TestLibrary.install();
		web = tmp.newFolder("web");
		LocalWebService.start(web);
	}

	@After
	public void tearDown() {
		LocalWebService.stop();
	}

	private void picture(String name) throws Exception {
		Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff0000ff);
		try (FileOutputStream out = new FileOutputStream(new File(web, name))) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void await(Callable<Boolean> done) throws Exception {
		// Each round checks the condition, fails once ten seconds have passed, idles the main
		// looper so results posted from worker threads arrive, then sleeps 10 ms.
		for (long end = System.currentTimeMillis() + 10000; !done.call(); Thread.sleep(10)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Opens the search as its intent does and waits until the grid holds every result (no footer left). */
	private ActivityArtistSearch search(String artist, int method, int results) throws Exception {
		Intent intent = new Intent(context, ActivityArtistSearch.class).putExtra("artistName", artist).putExtra("searchMethod", method);
		ActivityArtistSearch search = Robolectric.buildActivity(ActivityArtistSearch.class, intent).setup().get();
		GridView grid = (GridView) search.findViewById(R.id.artistsearch_gridview);
		// With results 2, this waits until the grid holds two items and item 1 is not null.
		await(() -> grid.getAdapter().getCount() == results && grid.getAdapter().getItem(results - 1) != null);
		return search;
	}

	private String saved(String artist) {
		// Passes false, unlike the auto-download test, which passes true.
		return ArtistImageCache.getInstance().getImagePath(context, artist, false);
	}

	@Test
	public void eachMethodListsImagesAndTheChosenOneIsSavedAsTheArtistImage() throws Exception {
		picture("Alpha live.png");
		picture("Alpha studio.png");
		// Every saved path must start with this prefix.
		String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/n7player/artists/Alpha_";
		ActivityArtistSearch search = null;
		for (int method = 1; method <= 3; method++) {
			search = search("Alpha", method, 2);
			String before = saved("Alpha");
			((GridView) search.findViewById(R.id.artistsearch_gridview)).performItemClick(null, 1, 1);
			final ActivityArtistSearch s = search;
			// A final copy is needed for the lambda because search is reassigned on each pass; the
			// preview activity is started asynchronously.
			await(() -> shadowOf(s).peekNextStartedActivityForResult() != null);
			Intent preview = shadowOf(search).getNextStartedActivityForResult().intent;
			Activity art = Robolectric.buildActivity(ActivityAlbumArt.class, preview).setup().get();
			art.findViewById(R.id.albumart_save).performClick();
			// The preview's result is handed back to the search as Android would on returning from
			// it.
			shadowOf(search).receiveResult(preview, shadowOf(art).getResultCode(), shadowOf(art).getResultIntent());
			String path = saved("Alpha");
			// The path must differ from the one before, so each of the three methods saves a new
			// file.
			assertTrue(path, path.startsWith(dir) && new File(path).isFile() && !path.equals(before));
		}

		// The context menu saves without a preview.
		String last = saved("Alpha");
		GridView grid = (GridView) search.findViewById(R.id.artistsearch_gridview);
		ContextMenuBuilder menu = new ContextMenuBuilder(search);
		AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(grid, 0, 0);
		menu.setCurrentMenuInfo(info);
		// Item 0's context menu is built by hand, as a long press would build it.
		search.onCreateContextMenu(menu, grid, info);
		search.onContextItemSelected(menu.findItem(R.id.artistsearch_context_menu_save));
		await(() -> !last.equals(saved("Alpha")));
		assertTrue(saved("Alpha").startsWith(dir));
		// Saving from the menu starts no preview activity.
		assertNull(shadowOf(search).getNextStartedActivityForResult());
	}

	@Test
	public void discogsArtistDetailsAddTheAliasesToTheSearch() throws Exception {
		picture("Delta.png");
		// Delta.aliases names Epsilon Band, whose photo is expected as the second result, with
		// spaces encoded as %20 in its URL.
		Files.write(new File(web, "Delta.aliases").toPath(), "Epsilon Band\n".getBytes());
		picture("Epsilon Band photo.png");
		ActivityArtistSearch search = search("Delta", 2, 2);
		GridView grid = (GridView) search.findViewById(R.id.artistsearch_gridview);
		assertTrue(((ImageItem) grid.getAdapter().getItem(0)).url.endsWith("/Delta.png"));
		assertTrue(((ImageItem) grid.getAdapter().getItem(1)).url.endsWith("/Epsilon%20Band%20photo.png"));
	}

	@Test
	public void withAutoDownloadOnTheCacheFetchesAMissingArtistImage() throws Exception {
		picture("Gamma portrait.png");
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean(context.getString(R.string.pref_autodownload_missing_artists), true).commit();
		// No image exists yet, so null comes back while the download runs in the background; the
		// test then waits for it to be saved.
		assertNull(ArtistImageCache.getInstance().getImagePath(context, "Gamma", true));
		await(() -> saved("Gamma") != null);
		assertTrue(new File(saved("Gamma")).isFile());
	}
}
