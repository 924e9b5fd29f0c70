/*
 * Serves files from a temporary folder with LocalWebService at AppConfig.serviceBase, and loads
 * them through the app's image view and search adapter, counting outcomes in Result. Callbacks are
 * delivered through the main looper, so tests wait with await(), which keeps idling that looper
 * until a condition holds. Native graphics mode lets the PNGs written here decode into real
 * bitmaps whose width can be checked.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.GridView;

import com.belmenix.common.AutoImageView;
import com.belmenix.nplayer_1.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** Pictures and paged searches through AutoImageView and NetworkTaskManager, against LocalWebService. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NetworkImageTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Activity activity;
	private File folder;

	@Before
	public void setUp() throws Exception {
		// Sends Robolectric's log output to standard out.
		org.robolectric.shadows.ShadowLog.stream = System.out;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		folder = tmp.newFolder("web");
		// The server is started for each test and stopped in tearDown.
		LocalWebService.start(folder);
	}

	@After
	public void tearDown() {
		LocalWebService.stop();
	}

	private void writePicture(String name, int width) throws Exception {
		// A solid red PNG of the given width and 30 px high.
		Bitmap b = Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xffff0000);
		try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private AutoImageView thumb() {
		return (AutoImageView) LayoutInflater.from(activity).inflate(R.layout.albumartsearch_grid_item_2c, null)
				.findViewById(R.id.albumartsearch_grid_item_2c_thumb);
	}

	/** Runs the main looper until the condition holds (results come back from the pool threads). */
	private void await(Callable<Boolean> done) throws Exception {
		// The condition is checked first; then the loop fails once 10 s of real time have passed,
		// idles the main looper and sleeps 10 ms before checking again.
		for (long end = System.currentTimeMillis() + 10000; !done.call(); Thread.sleep(10)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static class Result implements ImageCallback {
		/**
		 * Tests compare these with exact counts, so a repeated callback would show.
		 */
		int loaded, failed;

		public void onImageLoaded() {
			loaded++;
		}

		public void onImageLoadingError() {
			failed++;
		}
	}

	@Test
	public void pictureLoadsByUrlAndSecondViewTakesItFromCache() throws Exception {
		writePicture("cover one.png", 40);
		// The space in the file name is percent-encoded in the URL.
		String url = AppConfig.serviceBase + "/cover%20one.png";
		Result first = new Result();
		AutoImageView view = thumb();
		view.loadImage(url, first);
		await(() -> first.loaded == 1);
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		// Width 40 shows the written picture was decoded at its own size.
		assertEquals(40, shown.getWidth());

		// With the file deleted the server can no longer supply it, so a second load can only come
		// from the cache.
		new File(folder, "cover one.png").delete();
		Result second = new Result();
		AutoImageView other = thumb();
		other.loadImage(url, second);
		// Checked with no await: the cached picture is delivered within loadImage, and the same
		// Bitmap instance is reused.
		assertEquals(1, second.loaded);
		assertSame(shown, ((BitmapDrawable) other.getDrawable()).getBitmap());
	}

	@Test
	public void missingPictureEndsInErrorPath() throws Exception {
		Result result = new Result();
		AutoImageView view = thumb();
		view.loadImage(AppConfig.serviceBase + "/missing.png", result);
		// A missing file ends in exactly one error callback and no load.
		await(() -> result.failed == 1);
		assertEquals(0, result.loaded);
	}

	@Test
	public void pagedSearchLoadsNextPageAtEndAndStopsWhenNoMore() throws Exception {
		for (int i = 1; i <= 8; i++) {
			writePicture("red " + i + ".png", 10);
		}
		// blue.png does not match the query, so it never appears in a page; only the eight red
		// files count.
		writePicture("blue.png", 10);
		BingImageAdapter adapter = new BingImageAdapter(activity, "red");
		GridView grid = new GridView(activity);
		grid.setAdapter(adapter);
		// Before any load, the only row is the footer.
		assertEquals(1, adapter.getCount());

		adapter.getView(0, null, grid); // the footer comes into view: first page (6)
		await(() -> adapter.getCount() == 7);
		adapter.getView(6, null, grid); // end reached: the 2 left
		await(() -> adapter.getCount() == 9);
		adapter.getView(8, null, grid); // an empty page ends the list and drops the footer
		await(() -> adapter.getCount() == 8);
		assertEquals(AppConfig.serviceBase + "/red%201.png",
				((com.belmenix.nplayer_1.info.data.BingImageSearchItem) adapter.getItem(0)).getBitmapUrl());
	}
}
