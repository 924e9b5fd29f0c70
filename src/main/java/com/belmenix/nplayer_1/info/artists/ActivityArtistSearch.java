/*
 * Searches for artist images with one of three result sources, chosen by searchMethod, shows them
 * in a grid, and saves a chosen picture as the artist's image. applyIntent takes the method, the
 * artist name and the query from either a normal launch or a search intent, then runSearch builds
 * the matching paged adapter. Tapping or saving an item downloads it through NetworkTaskManager.
 * onData accepts only the pending task id and, depending on saveRequested, either opens the
 * preview activity or saves at once. saveImage writes a timestamped PNG to external storage and
 * registers it in ArtistImageCache.
 */
package com.belmenix.nplayer_1.info.artists;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.info.albumart.ActivityAlbumArt;
import com.belmenix.nplayer_1.info.data.BingImageSearchItem;
import com.belmenix.nplayer_1.info.data.ImageItem;

import java.io.File;
import java.sql.Timestamp;

import unnamed.AlbumArtManager;
import unnamed.ArtistImageCache;
import unnamed.BingImageAdapter;
import unnamed.DiscogsArtistAdapter;
import unnamed.GoogleImageSearchAdapter;
import unnamed.CustomToast;
import unnamed.AppUtils;
import unnamed.Logger;
import unnamed.NetworkCallback;
import unnamed.NetworkResult;
import unnamed.NetworkTaskManager;
import unnamed.NetworkUtil;
import unnamed.PagedListAdapter;
import unnamed.PolishCharFixer;
import unnamed.StringHelper;
import unnamed.UpdateUrlBuilder;

public class ActivityArtistSearch extends Activity implements OnItemClickListener, NetworkCallback {
	private GridView gridView = null;
	private TextView infoView = null;
	private PagedListAdapter adapter = null;
	private ProgressDialog progressDialog = null;
	/**
	 * Id of the latest download task, -1 before any. Callbacks with another id are ignored, so
	 * only the most recent request counts.
	 */
	private int pendingRequestId = -1;
	/**
	 * 1, 2 and 3 pick the Bing, Discogs and Google adapters; any other value makes runSearch do
	 * nothing. Set to 2 in onCreate.
	 */
	private int searchMethod;
	private String artistName = null;
	private String searchQuery;
	/**
	 * Decides what onData does with the next bitmap: false when the user tapped an item (preview
	 * first), true when the user chose save from the context menu (save directly).
	 */
	private boolean saveRequested = false;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_artistsearch);
		searchMethod = 2;
		gridView = (GridView) findViewById(R.id.artistsearch_gridview);
		infoView = (TextView) findViewById(R.id.artistsearch_info);

		gridView.setOnItemClickListener(this);

		applyIntent(getIntent());

		NetworkUtil.isConnectedOrNotify(this);
		registerForContextMenu(gridView);
	}

	private void applyIntent(final Intent intent) {
		// A direct extra wins. Otherwise the method comes back in the APP_DATA bundle that
		// onSearchRequested hands to the search dialog.
		if (intent.hasExtra("searchMethod")) searchMethod = intent.getIntExtra("searchMethod", 2);
		else {
			final Bundle appData = intent.getBundleExtra(android.app.SearchManager.APP_DATA);
			if (appData != null && appData.containsKey("searchMethod")) {
				searchMethod = appData.getInt("searchMethod", 2);
			}
		}

		final String artist = intent.getStringExtra("artistName");
		// A null extra keeps the earlier name, so a search intent arriving through onNewIntent
		// still saves under the same artist.
		if (artist != null) {
			artistName = artist;
		}

		String query;
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			query = intent.getStringExtra(SearchManager.QUERY);
		}
		else {
			// Outside a search, the artist name passed through PolishCharFixer is the query; when
			// the result is null, no search runs.
			query = PolishCharFixer.fixPolishChars(intent.getStringExtra("artistName"));
		}

		if (query != null) runSearch(query);
	}

	@Override
	public boolean onSearchRequested() {
		final Bundle bundle = new Bundle();
		bundle.putInt("searchMethod", searchMethod);
		// Prefills the dialog with the current query and passes searchMethod along, so the next
		// search intent uses the same source.
		startSearch(searchQuery, false, bundle, false);
		return true;
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		// Stored so that later getIntent calls see the search intent, not the original launch.
		setIntent(intent);
		applyIntent(intent);
		super.onNewIntent(intent);
	}

	private void runSearch(final String query) {
		switch (searchMethod) {
		case 1:
			adapter = new BingImageAdapter(this, query);
			break;
		case 2:
			adapter = new DiscogsArtistAdapter(this, query);
			break;
		case 3:
			adapter = new GoogleImageSearchAdapter(this, query);
			break;
		default:
			// An unknown method leaves the old adapter, query and grid unchanged.
			return;
		}

		searchQuery = query;
		infoView.setVisibility(View.GONE);
		gridView.setAdapter(adapter);
	}

	private void downloadImage(final Object o) {
		// Indeterminate, cancelable dialog; it is closed by onData or showMessage.
		progressDialog = ProgressDialog.show(this, getString(R.string.wait), getString(R.string.downloading), true, true);

		String url = null;
		// The flag chooses between reading the raw URL field and calling getBitmapUrl. Items of
		// any other type give a null URL and only a toast.
		if (UpdateUrlBuilder.enabled) {
			if (o instanceof BingImageSearchItem) url = ((BingImageSearchItem) o).mediaURL;
			else if (o instanceof ImageItem) url = ((ImageItem) o).url;
		}
		else {
			if (o instanceof BingImageSearchItem) url = ((BingImageSearchItem) o).getBitmapUrl();
			else if (o instanceof ImageItem) url = ((ImageItem) o).getBitmapUrl();
		}

		if (url != null) {
			// The returned task id is kept so onData and onError can match this request.
			pendingRequestId = NetworkTaskManager.getInstance().executeRange(this, this, url, 256, 256);
			Logger.debug("ArtistSearchActivity", "Downloading image: " + url);
		}
		else {
			showMessage(getString(R.string.albumartsearchactivity_no_url_for_image));
		}
	}

	@Override
	public void onItemClick(final AdapterView parent, final View v, final int position, final long id) {
		final Object o = adapter.getItem(position);
		saveRequested = false;
		if (o != null) {
			downloadImage(o);
		}
	}

	@Override
	public void onData(final NetworkResult result, final Object value) {
		if (pendingRequestId != result.taskId) return;

		// Only Bitmap values are handled; the dialog is dismissed before continuing.
		if (value instanceof Bitmap) {
			if (progressDialog != null) {
				AppUtils.dismissDialog(progressDialog);
				progressDialog = null;
			}

			if (saveRequested == false) {
				final Intent intent = new Intent(this, ActivityAlbumArt.class);
				// The bitmap travels as a parcelable extra; the preview returns it under the same
				// key with request code 33.
				intent.putExtra("bitmapa", (Bitmap) value);
				intent.putExtra("buttonText", this.getString(R.string.btn_save_image));

				startActivityForResult(intent, 33);
			}
			else {
				saveImage((Bitmap) value);
			}
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if (resultCode != RESULT_OK) return;
		if (requestCode != 33) return;
		if (data == null) return;

		// A save is done only when the preview returns RESULT_OK for request 33 with a bitmap.
		final Bitmap bitmap = data.getParcelableExtra("bitmapa");
		if (bitmap == null) return;
		saveImage(bitmap);
	}

	private void saveImage(final Bitmap bitmap) {
		// The target folder is created on each save.
		final File dir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/n7player/artists/");
		dir.mkdirs();

		final java.util.Date date = new java.util.Date();
		// Timestamp.toString gives a form like 2000-01-01 12:00:00.0, which is sanitized for use
		// in a file name; the file becomes <artist>_<time>.png, with "artist" standing in when no
		// name was given.
		String now = new Timestamp(date.getTime()).toString();
		now = StringHelper.sanitizeFileName(now);
		final String imagePath = dir.getAbsolutePath() + "/"
		    + (artistName == null ? "artist" : StringHelper.sanitizeFileName(artistName)) + "_" + now + ".png";

		final String path = AlbumArtManager.getInstance().saveImageToFile(this, imagePath, bitmap);
		// A null path means the save failed; then the cache is not updated and no toast is shown.
		if (path != null) {
			ArtistImageCache.getInstance().setArtistImage(this, artistName, path);
			Logger.debug("ArtistSearchActivity", "Bitmap saved as: " + path);
			CustomToast.makeToastWithGravity(this, getString(R.string.artistsearchactivity_image_saved_on_sd_card), Toast.LENGTH_SHORT,
			    Gravity.BOTTOM).show();
		}
	}

	@Override
	public void onError(final NetworkResult result) {
		// Errors from earlier requests are ignored; for the current one the dialog is closed and a
		// toast shown.
		if (pendingRequestId != result.taskId) return;
		showMessage(getString(R.string.downloading_error));
	}

	private void showMessage(final String message) {
		if (progressDialog != null) {
			AppUtils.dismissDialog(progressDialog);
			progressDialog = null;
		}
		CustomToast.makeToastWithGravity(this, message, Toast.LENGTH_SHORT, Gravity.BOTTOM).show();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.artistsearch_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case R.id.artistsearch_menu_search:
			onSearchRequested();
			handled = true;
			break;
		default:
			break;
		}
		return handled;
	}

	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(getString(R.string.title_options));

		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.artistsearch_context_menu, menu);
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		boolean handled = false;

		final AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();

		switch (item.getItemId()) {
		case R.id.artistsearch_context_menu_save:
			// Set before downloadImage so onData saves the bitmap without a preview. info.id is
			// used as the adapter position.
			saveRequested = true;
			downloadImage(adapter.getItem((int) info.id));
			handled = true;
			break;
		default:
			break;
		}

		return handled;
	}
}
