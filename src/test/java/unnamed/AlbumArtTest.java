/*
 * Drives the album art features end to end. setUp writes three one-track albums, each in its own
 * folder, scans them, and resets the AlbumArtCache singleton. It also starts LocalWebService over
 * a temporary web folder; tests put named PNGs there before asking for art. Features are opened as
 * the app opens them: the album context menu, the download prompt, the art manager activity. await
 * then pumps the main looper until worker threads have stored the new art path. Saved images are
 * expected in an n7p_art folder inside the album's folder, and saved checks for them there.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.common.MusicAlbum;
import com.belmenix.nplayer_1.info.albumart.ActivityAlbumArtSearch2;
import com.belmenix.nplayer_1.info.albumart.manager.AlbumArtManagerActivity;

import host.MediaProvider;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** Album art search, "get album art for me", the bulk download and the art manager, against LocalWebService. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumArtTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Context context;
	private AlbumArtCache cache;
	private File music, web;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		MediaProvider media = TestLibrary.install();
		music = tmp.newFolder("music");
		// A folder per album keeps each album's n7p_art folder apart, so saved("eta") and
		// saved("third") each see only their own album's image.
		TestLibrary.writeTrack(new File(music, "eta"), "Alpha", "Eta", "One", 1);
		TestLibrary.writeTrack(new File(music, "second"), "Beta", "Second", "Two", 1);
		TestLibrary.writeTrack(new File(music, "third"), "Gamma", "Third", "Three", 1);
		media.scan(music);
		cache = AlbumArtCache.getInstance();
		cache.init(context);
		cache.release();
		cache.clearCache();
		// defaultArts is set to null directly as well, so nothing from an earlier test on the
		// shared singleton carries over.
		cache.defaultArts = null;
		web = tmp.newFolder("web");
		LocalWebService.start(web);
		// A plain activity serves as the context for the menus and dialogs, and as the starter
		// whose launched intents the tests read back.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		LocalWebService.stop();
	}

	/**
	 * Writes a 40×40 solid green PNG named name, creating dir first if needed.
	 */
	private void picture(File dir, String name) throws Exception {
		dir.mkdirs();
		Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff00ff00);
		try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Runs the main looper until the condition holds (results come back from worker threads). */
	private static void await(Callable<Boolean> done) throws Exception {
		// Checks the condition first. While it is false, it asserts that the 10 s limit hasn't
		// passed, idles the main looper, then sleeps 10 ms. A timeout fails with "timed out".
		for (long end = System.currentTimeMillis() + 10000; !done.call(); Thread.sleep(10)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The album menu as the library shows it, with the catalog's listener forwarding to AlbumMenuHelper. */
	private void albumMenu(String artist, String album, int item) {
		final MusicAlbum a = cache.getAlbum(artist, album);
		// The menu is built by hand with ContextMenuBuilder and filled as the library fills it.
		// The two null arguments are passed as they stand.
		ContextMenuBuilder menu = new ContextMenuBuilder(activity);
		AlbumMenuHelper.inflateAlbumMenu(activity, menu, null, null, a);
		AlbumArtListener listener = (bitmap, musicAlbum, status) -> AlbumMenuHelper.onAlbumArtDownloaded(activity, null, bitmap, musicAlbum, status);
		// handleAlbumMenuItem runs the chosen item as a tap would. Art results come back through
		// the listener above.
		AlbumMenuHelper.handleAlbumMenuItem(activity, menu.findItem(item), a, listener);
	}

	/** The only image of the album's n7p_art folder. */
	private String saved(String dir) {
		// Only .png files count. Exactly one must be there, so none, or one left over from an
		// earlier save, fails the assert.
		File[] files = new File(music, dir + "/n7p_art").listFiles((d, n) -> n.endsWith(".png"));
		assertEquals(1, files.length);
		return files[0].getPath();
	}

	private static String latestToast() {
		// The toast uses its own layout, so the text is read from its toast_text view.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
	}

	@Test
	public void searchOnEachSourceListsResultsAndSavesTheChosenImage() throws Exception {
		// Two pictures, so the results grid has a position 1 to wait for and click.
		picture(web, "Alpha Eta album front.png");
		picture(web, "Alpha Eta album back.png");
		// Each pass reopens the menu and a fresh search activity for the same album, then tries
		// one source button.
		for (int source : new int[] { R.id.btn_google, R.id.btn_bing, R.id.btn_discogs }) {
			albumMenu("Alpha", "Eta", R.id.album_contex_get_search_album_art2);
			// The menu item starts the search for a result. Its intent is replayed into a real
			// ActivityAlbumArtSearch2.
			Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
			final ActivityAlbumArtSearch2 search = Robolectric.buildActivity(ActivityAlbumArtSearch2.class, intent).setup().get();
			search.findViewById(source).performClick();
			final GridView grid = (GridView) search.findViewById(R.id.gridview);
			await(() -> grid.getAdapter().getItem(1) != null);

			// Chooses the second result, at position 1, then saves it as the album art.
			grid.performItemClick(null, 1, 1);
			search.findViewById(R.id.btn_save_image_as_albumart).performClick();
			await(search::isFinishing);
			// saved runs after every pass, so each save must leave a single PNG in eta/n7p_art,
			// not one per source.
			final String path = saved("eta");
			// The art path is stored asynchronously, so it is awaited rather than read at once.
			await(() -> path.equals(cache.getAlbumArtPath(context, "Alpha", "Eta")));
		}
	}

	@Test
	public void getAlbumArtForMeSavesTheFirstMatchOrSaysNotFound() throws Exception {
		// Only Alpha Eta gets a picture, so the later Beta Second lookup finds nothing and must
		// show the not-found toast.
		picture(web, "Alpha Eta album.png");
		albumMenu("Alpha", "Eta", R.id.album_contex_get_album_art_for_me);
		// Waits for both the n7p_art folder and a stored path, then checks that the path is the
		// one saved image.
		await(() -> new File(music, "eta/n7p_art").exists() && cache.getAlbumArtPath(context, "Alpha", "Eta") != null);
		assertEquals(saved("eta"), cache.getAlbumArtPath(context, "Alpha", "Eta"));

		albumMenu("Beta", "Second", R.id.album_contex_get_album_art_for_me);
		await(() -> ShadowToast.getLatestToast() != null
				&& context.getString(R.string.contextmenuhelper_album_error_album_art_not_found).equals(latestToast()));
	}

	@Test
	public void bulkDownloadOfMissingArtsFillsOnlyAlbumsWithoutArt() throws Exception {
		picture(web, "Alpha Eta album.png");
		picture(web, "Beta Second album.png");
		picture(web, "Gamma Third album.png");
		// Beta Second gets its own art path first, so the bulk download should pass it by.
		String own = new File(music, "second/art.png").getPath();
		cache.setAlbumArtPath(context, "Beta", "Second", own);
		await(() -> own.equals(cache.getAlbumArtPath(context, "Beta", "Second")));

		new AlbumArtUtils().showPrompt(activity, false);
		// The neutral button is pressed, and idling lets the next dialog show. The latest dialog
		// is then fetched again, and its negative button starts the download, which is awaited
		// below.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		await(() -> cache.getAlbumArtPath(context, "Alpha", "Eta") != null && cache.getAlbumArtPath(context, "Gamma", "Third") != null);
		assertEquals(saved("eta"), cache.getAlbumArtPath(context, "Alpha", "Eta"));
		assertEquals(saved("third"), cache.getAlbumArtPath(context, "Gamma", "Third"));
		// Beta Second keeps its own path, and no n7p_art folder is made for it, while the two
		// albums without art get saved images.
		assertEquals(own, cache.getAlbumArtPath(context, "Beta", "Second"));
		assertTrue(!new File(music, "second/n7p_art").exists());
	}

	@Test
	public void artManagerListsTheAlbumImagesAndSetsAnotherAsDefault() throws Exception {
		// One image in the album folder and one in n7p_art. The manager's grid is expected to list
		// both, so its count is 2.
		picture(new File(music, "eta"), "cover art.jpg");
		picture(new File(music, "eta/n7p_art"), "albumart_other.png");
		Intent intent = new Intent(context, AlbumArtManagerActivity.class).putExtra("artistName", "Alpha").putExtra("albumName", "Eta");
		AlbumArtManagerActivity manager = Robolectric.buildActivity(AlbumArtManagerActivity.class, intent).setup().get();
		GridView grid = (GridView) manager.findViewById(R.id.albumartmanager_gridview);
		assertEquals(2, grid.getAdapter().getCount());
		// The grid order isn't relied on. other is the position of "cover art.jpg": 0 if the first
		// item ends with that name, else 1. That image becomes the default below.
		int other = ((String) grid.getAdapter().getItem(0)).endsWith("cover art.jpg") ? 0 : 1;

		ContextMenuBuilder menu = new ContextMenuBuilder(manager);
		// The context menu is driven by hand. The menu info for that position is set before
		// onCreateContextMenu, so the selected item applies to that image.
		AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(grid, other, other);
		menu.setCurrentMenuInfo(info);
		manager.onCreateContextMenu(menu, grid, info);
		manager.onContextItemSelected(menu.findItem(R.id.albumartmanager_context_menu_set_default));
		String path = new File(music, "eta/cover art.jpg").getPath();
		// The new default is stored asynchronously. Once it holds, the manager is expected to be
		// finishing.
		await(() -> path.equals(cache.getAlbumArtPath(context, "Alpha", "Eta")));
		assertTrue(manager.isFinishing());
	}
}
