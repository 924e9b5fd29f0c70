/*
 * Shows the album-art images cached for one artist and album, named in the launching intent, as a
 * grid where the user can preview, delete or pick one as the default. onCreate reads the names and
 * calls updateAdapter, which lists paths from AlbumArtCache and may start an automatic download
 * when there are none. A downloaded bitmap comes back through onAlbumArtDownloaded and is posted
 * to the grid's handler as an AlbumArtSaveRunnable. Picking a default, from the context menu or
 * from the preview activity's result, stores the path in the cache and closes this screen.
 */
package com.belmenix.nplayer_1.info.albumart.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.common.MusicAlbum;
import com.belmenix.nplayer_1.info.albumart.ActivityAlbumArt;

import java.io.File;
import java.util.List;

import unnamed.AlbumArtCache;
import unnamed.AlbumArtListener;
import unnamed.AlbumArtSaveRunnable;
import unnamed.AlbumArtSearchGridAdapter;
import unnamed.AlbumArtSingleDownloader;
import unnamed.CustomToast;

public class AlbumArtManagerActivity extends Activity implements AlbumArtListener, OnItemClickListener {
	private GridView gridView;
	private TextView infoView;
	private ProgressBar loadingIcon;
	private Context context;
	private String artistName, albumName;
	private AlbumArtSearchGridAdapter adapter = null;

	/**
	 * Static accessors give code outside this class read access to these private fields; no method
	 * of this class calls them.
	 */
	public static Context getContext(final AlbumArtManagerActivity album) {
		return album.context;
	}

	public static TextView getInfoView(final AlbumArtManagerActivity album) {
		return album.infoView;
	}

	public static ProgressBar getLoadingIcon(final AlbumArtManagerActivity album) {
		return album.loadingIcon;
	}

	public static String getArtistName(final AlbumArtManagerActivity album) {
		return album.artistName;
	}

	public static String getAlbumName(final AlbumArtManagerActivity album) {
		return album.albumName;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_albumartmanager);

		context = this;

		gridView = (GridView) findViewById(R.id.albumartmanager_gridview);
		infoView = (TextView) findViewById(R.id.albumartmanager_info);
		loadingIcon = (ProgressBar) findViewById(R.id.albumartmanager_loading_icon);

		final Intent intent = getIntent();
		artistName = intent.getStringExtra("artistName");
		albumName = intent.getStringExtra("albumName");

		updateAdapter();

		gridView.setOnItemClickListener(this);

		registerForContextMenu(gridView);
	}

	/**
	 * Runs only when the auto-download preference is on, which defaults to false; this activity is
	 * passed as the listener, so the result arrives in onAlbumArtDownloaded while the text and
	 * spinner show the download in progress.
	 */
	private void downloadMissingAlbumArt(final String artist, final String album) {
		final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		final boolean autodownloadMissingAlbumArts = sharedPrefs.getBoolean(getString(R.string.pref_autodownload_missing_albumarts), false);
		if (autodownloadMissingAlbumArts == true) {
			AlbumArtSingleDownloader downloader = new AlbumArtSingleDownloader();
			downloader.startDownload(context, artist, album, this);
			infoView.setText(getString(R.string.downloading));
			infoView.setVisibility(View.VISIBLE);
			loadingIcon.setVisibility(View.VISIBLE);
			loadingIcon.invalidate();
		}
	}

	/**
	 * Static entry point that lets outside code rebuild the grid from the cache.
	 */
	public static void reload(final AlbumArtManagerActivity activity) {
		activity.updateAdapter();
	}

	private void updateAdapter() {
		final List<String> list = AlbumArtCache.getInstance().getAlbumArtPaths(this, artistName, albumName);
		// The download is tried only while adapter is still null, that is on the first build from
		// onCreate. A reload after deleting the last image therefore shows an empty grid instead
		// of downloading again. The adapter is rebuilt even for a null or empty list.
		if (list == null || list.size() == 0) if (adapter == null) {
			downloadMissingAlbumArt(artistName, albumName);
		}

		adapter = new AlbumArtSearchGridAdapter(this, list);
		gridView.setAdapter(adapter);
	}

	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(getString(R.string.title_options));

		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.albumartmanager_context_menu, menu);

	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		boolean handled = false;

		final AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();

		switch (item.getItemId()) {
		case R.id.albumartmanager_context_menu_set_default:
			// info.id is cast to int and used as the adapter position, so this relies on item ids
			// matching positions.
			final String itemToSet = (String) adapter.getItem((int) info.id);
			setDefaultImage(itemToSet);
			handled = true;
			break;
		case R.id.albumartmanager_context_menu_delete:
			final String itemToDelete = (String) adapter.getItem((int) info.id);
			deleteImage(itemToDelete);
			handled = true;
			break;
		default:
			break;
		}

		return handled;
	}

	void deleteImage(final String path) {
		final File file = new File(path);
		// Only a successful delete refreshes the list, so the removed path disappears from the
		// grid; on failure the grid is left as it was.
		if (file.delete() == true) {
			updateAdapter();
			CustomToast.makeToastWithGravity(context, getString(R.string.albumartmanageractivity_info_image_deleted), Toast.LENGTH_SHORT, Gravity.BOTTOM).show();
		}
		else {
			CustomToast.makeToastWithGravity(context, getString(R.string.albumartmanageractivity_info_image_cannot_be_deleted), Toast.LENGTH_SHORT, Gravity.BOTTOM)
					.show();
		}
	}

	private void setDefaultImage(final String str) {
		AlbumArtCache.getInstance().setAlbumArtPath(context, artistName, albumName, str);
		// The manager closes as soon as the new default is stored.
		finish();
	}

	@Override
	public void onAlbumArtDownloaded(final Bitmap bitmap, final MusicAlbum album, final int requestId) {
		// getHandler is null while the grid is not attached to a window, and then the bitmap is
		// dropped; otherwise the save runs on the UI thread.
		final Handler handler = gridView.getHandler();
		if (handler != null) handler.post(new AlbumArtSaveRunnable(this, bitmap));
	}

	@Override
	public void onItemClick(final AdapterView parent, final View v, final int position, final long id) {
		final String str = (String) adapter.getItem(position);

		final Intent intent = new Intent(context, ActivityAlbumArt.class);
		intent.putExtra("bitmap_path", str);
		// Request code 444 is the one onActivityResult checks for.
		startActivityForResult(intent, 444);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if (resultCode != RESULT_OK) return;
		if (requestCode != 444) return;
		if (data == null) return;
		// The preview must return RESULT_OK with SaveAlbumArt set to true; the path it returns,
		// not the one tapped, becomes the default.
		if (data.getBooleanExtra("SaveAlbumArt", false) == false) return;

		final String str = data.getStringExtra("bitmap_path");
		setDefaultImage(str);
	}

}
