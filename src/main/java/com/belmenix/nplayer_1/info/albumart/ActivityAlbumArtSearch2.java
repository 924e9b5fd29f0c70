/*
 * Searches images for an album in one of three sources, each backed by a PagedListAdapter shown in
 * a grid. onCreate wires views and listeners, and handleIntent builds a query and calls
 * selectSource. selectSource either downloads the first result at once or registers a
 * FirstResultObserver to wait for results. startDownload starts an icon load and a network task,
 * and the ImageCallback and NetworkCallback methods count down pendingDownloads before dismissing
 * the progress dialog. A save request either saves at once on a background thread or is deferred
 * until onData delivers the bitmap. The static accessors expose private state to any code that
 * holds an instance.
 */
package com.belmenix.nplayer_1.info.albumart;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.belmenix.common.AutoImageView;
import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.actionbar.ActionBarActivity;
import com.belmenix.nplayer_1.common.FontTextView;
import com.belmenix.nplayer_1.glscreen.Main;
import com.belmenix.nplayer_1.glscreen.prefs.ActivityPreferencesMain;
import com.belmenix.nplayer_1.info.data.BingImageSearchItem;
import com.belmenix.nplayer_1.info.data.ImageItem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import unnamed.AlbumArtCache;
import unnamed.AlbumArtSearchRunnable;
import unnamed.AlbumArtUtils;
import unnamed.UpdateUrlBuilder;
import unnamed.AppUtils;
import unnamed.AlbumArtLinkListener;
import unnamed.BingImageAdapter;
import unnamed.ArtworkCache;
import unnamed.CancelAndStopClickListener;
import unnamed.SelectClickListener;
import unnamed.ClearClickListener;
import unnamed.CustomToast;
import unnamed.DiscogsImageAdapter;
import unnamed.ExceptionHandlingThread;
import unnamed.FirstResultObserver;
import unnamed.GoogleImageAdapter;
import unnamed.ImageCallback;
import unnamed.Logger;
import unnamed.NetworkCallback;
import unnamed.NetworkResult;
import unnamed.NetworkTaskManager;
import unnamed.NoResultsObserver;
import unnamed.PagedListAdapter;
import unnamed.PolishCharFixer;
import unnamed.SearchTypeOneClickListener;
import unnamed.SearchTypeThreeClickListener;
import unnamed.SearchTypeTwoClickListener;

public class ActivityAlbumArtSearch2 extends ActionBarActivity implements AdapterView.OnItemClickListener, NetworkCallback, ImageCallback {
	/**
	 * One adapter per source, built on first selection for the current query; clearAdapters drops
	 * all three.
	 */
	private PagedListAdapter 	googleAdapter 		= null;
	private PagedListAdapter 	discogsAdapter 		= null;
	private PagedListAdapter 	bingAdapter 		= null;
	/**
	 * Set only when selectSource finds no first result yet; it is the adapter that currentObserver
	 * is registered on.
	 */
	private PagedListAdapter 	currentAdapter 		= null;
	private DataSetObserver 	currentObserver 	= null;
	/**
	 * A NoResultsObserver registered on every source adapter when it is built.
	 */
	private DataSetObserver 	adapterObserver 	= null;
	private String 				artistName;
	private String 				albumName;
	private String 				searchQuery;

	/**
	 * Last bitmap delivered by onData, reset to null by each startDownload.
	 */
	private Bitmap 				albumArt;
	/**
	 * Set by saveIfReady when saving is asked for before the bitmap arrives, so onData saves it on
	 * arrival.
	 */
	private boolean 			saveWhenLoaded;
	private String 				imageUrl;
	/**
	 * Search page URL for the current source; it is null for source 2.
	 */
	private String 				browserUrl;

	/**
	 * Message of the last download error, which lets a later save request report it instead of
	 * waiting.
	 */
	private String 				lastError;

	private GridView 			resultGrid;
	private TextView 			infoText;
	private TextView 			sizeText;
	private AutoImageView 		albumArtIcon;

	private ToggleButton 		googleToggle;
	private ToggleButton 		discogsToggle;
	private ToggleButton 		bingToggle;

	/**
	 * Id of the latest network task; onData and onError ignore results for any other id, so an
	 * earlier download cannot overwrite the current one.
	 */
	private int 				taskId;
	/**
	 * The first search uses source 3 unless a toggle changes it.
	 */
	private int 				searchSource 		= 3;

	private ProgressDialog 		progressDialog;
	/**
	 * Number of callbacks still expected before the progress dialog is dismissed.
	 */
	private int 				pendingDownloads;
	private Dialog 				previewDialog;
	private FontTextView 		linkText;

	public static PagedListAdapter getCurrentAdapter(
			ActivityAlbumArtSearch2 instance) {
		return instance.currentAdapter;
	}

	public static GridView getResultGrid(ActivityAlbumArtSearch2 instance) {
		return instance.resultGrid;
	}

	public static TextView getInfoText(ActivityAlbumArtSearch2 instance) {
		return instance.infoText;
	}

	public static Dialog getPreviewDialog(ActivityAlbumArtSearch2 instance) {
		return instance.previewDialog;
	}

	public static void setCurrentObserver(ActivityAlbumArtSearch2 instance,
			DataSetObserver observer) {
		instance.currentObserver = observer;

	}

	public static DataSetObserver getCurrentObserver(
			ActivityAlbumArtSearch2 instance) {
		return instance.currentObserver;
	}

	public static String getArtistName(ActivityAlbumArtSearch2 instance) {
		return instance.artistName;
	}

	public static String getAlbumName(ActivityAlbumArtSearch2 instance) {
		return instance.albumName;
	}

	public static String getSearchQuery(ActivityAlbumArtSearch2 instance) {
		return instance.searchQuery;
	}

	public static Bitmap getAlbumArt(ActivityAlbumArtSearch2 instance) {
		return instance.albumArt;
	}

	public static String getBrowserUrl(ActivityAlbumArtSearch2 instance) {
		return instance.browserUrl;
	}

	public static void setProgressDialog(ActivityAlbumArtSearch2 instance, ProgressDialog pd) {
		instance.progressDialog=pd;
	}

	public static ProgressDialog getProgressDialog(ActivityAlbumArtSearch2 instance) {
		return instance.progressDialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_albumartsearch2);

		resultGrid 		= (GridView) findViewById(R.id.gridview);
		infoText 		= (TextView) findViewById(R.id.text_info);
		sizeText 		= (TextView) findViewById(R.id.text_albumart_size);
		albumArtIcon 	= (AutoImageView) findViewById(R.id.albumart_icon);

		Button selectButton = (Button) findViewById(R.id.btn_save_image_as_albumart);

		googleToggle 	= (ToggleButton) findViewById(R.id.btn_google);
		discogsToggle 	= (ToggleButton) findViewById(R.id.btn_discogs);
		bingToggle 		= (ToggleButton) findViewById(R.id.btn_bing);

		
		linkText 		= (FontTextView) findViewById(R.id.text_lnik);
		linkText.setOnClickListener(new AlbumArtLinkListener(this));
		
		selectButton.setOnClickListener(new SelectClickListener(this));
		resultGrid.setOnItemClickListener(this);
		// Must run before handleIntent, because it creates adapterObserver, which selectSource
		// registers on new adapters.
		bindClickListeners();
		
		handleIntent(getIntent());

		Logger.debug("-- Memory Report --", "onCreate");
		Logger.logMemoryReport();
	}	
	
	private void handleIntent(Intent intent)	{
		// A search action takes only the typed query and keeps artistName and albumName from
		// earlier, so they are null on a first launch by search.
		if (Intent.ACTION_SEARCH.equals(intent.getAction()))	{
			searchQuery 	= intent.getStringExtra(SearchManager.QUERY);
			
		} else {
			artistName 		= intent.getStringExtra("artistName");
			albumName 		= intent.getStringExtra("albumName");

			// Builds the query as artist, space, album, space, then "album", with both names
			// passed through PolishCharFixer.fixPolishChars.
			searchQuery 	= PolishCharFixer.fixPolishChars(artistName) + " " + PolishCharFixer.fixPolishChars(albumName) + " album";

		}
		
		// Drops the old adapters so the new query builds fresh ones instead of showing the
		// previous results.
		clearAdapters();
		bindInfoViews();
		selectSource(searchQuery, searchSource);
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.catalog_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.main_menu_options:
            	Intent i = new Intent(this, ActivityPreferencesMain.class);
            	startActivity(i);
                break;
                
            case R.id.main_menu_search:
            	this.onSearchRequested();
                break;
                
            case R.id.main_menu_download_albumarts:
        		AlbumArtUtils albumArtUtils = new AlbumArtUtils();
        		albumArtUtils.showPrompt(this, false);
                break;
            case android.R.id.home:
            	Intent upIntent = new Intent(this, Main.class);
            	// CLEAR_TOP returns to an existing Main instance, closing the activities above it.
            	upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            	startActivity(upIntent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }
	
	private void clearAdapters() {
		// Each adapter is unregistered from adapterObserver before it is dropped, so it no longer
		// reports to it.
		if (bingAdapter != null) {
			bingAdapter.unregisterDataSetObserver(adapterObserver);
			bingAdapter = null;
		}
		if (discogsAdapter != null) {
			discogsAdapter.unregisterDataSetObserver(adapterObserver);
			discogsAdapter = null;
		}
		if (googleAdapter != null) {
			googleAdapter.unregisterDataSetObserver(adapterObserver);
			googleAdapter = null;
		}
	}

	private void bindClickListeners() {
		bingToggle.setOnClickListener(new SearchTypeOneClickListener(this));

		discogsToggle.setOnClickListener(new SearchTypeTwoClickListener(this));

		googleToggle.setOnClickListener(new SearchTypeThreeClickListener(this));

		albumArtIcon.setOnClickListener(new ClearClickListener(this));

		adapterObserver 			= new NoResultsObserver(this);
	}
	
	public static void invokeShowPreviewDialog(ActivityAlbumArtSearch2 instance) {
		instance.showPreviewDialog();
	}

	private void showPreviewDialog() {
		// Does nothing until startDownload has set imageUrl. The preview reuses the
		// activity_albumart layout, and its save button gets a CancelAndStopClickListener.
		if (imageUrl != null) {
			previewDialog = new Dialog(this);
			previewDialog.setContentView(R.layout.activity_albumart);
			previewDialog.setCancelable(true);
			previewDialog.setCanceledOnTouchOutside(true);
			previewDialog.setTitle(PolishCharFixer.fixPolishChars(artistName)
					+ " - " + PolishCharFixer.fixPolishChars(albumName));

			Button button = (Button) previewDialog.findViewById(R.id.albumart_save);
			AutoImageView albumArtIcon = (AutoImageView) previewDialog.findViewById(R.id.albumart_image);

			albumArtIcon.loadImage(imageUrl);
			button.setOnClickListener(new CancelAndStopClickListener(this));
			previewDialog.show();
		}
	}

	private void bindInfoViews() {
		TextView albumNameText =    (TextView) findViewById(R.id.album_name);
		TextView artistNameText =   (TextView) findViewById(R.id.artist_name);
		AutoImageView albumIcon = (AutoImageView) findViewById(R.id.album_icon);

		albumNameText.setText(PolishCharFixer.fixPolishChars(albumName));
		artistNameText.setText(PolishCharFixer.fixPolishChars(artistName));

		String bitmapPath = AlbumArtCache.getInstance().getAlbumArtPath(this, artistName, albumName);
		// The saved cover is shown only when AlbumArtCache has a path for this artist and album.
		if (bitmapPath != null)
			albumIcon.loadImage("file:/" + bitmapPath);
	}
	
	
	/**
	 * Searches for images using provided query.   
	 * searchSource should be 1 (Bing), 2 (Discogs) or 3 (Google).
	 * @param query
	 * @param searchSource
	 */
	public void selectSource(String query, int searchSource) {
		// This local shadows the field; the field changes only through startDownload.
		String imageUrl = null;

		this.searchSource 	= searchSource;
		searchQuery 		= query;
		
		PagedListAdapter currentAdapter = null;

		switch (searchSource) {
		case 2:
			infoText.setText(getString(R.string.albumartsearchactivity_discogs));
			if (discogsAdapter == null) {
				// An existing adapter is reused; if it holds no items, the info text switches to
				// the no-results message.
				discogsAdapter = new DiscogsImageAdapter(this, query, 3);
				discogsAdapter.registerDataSetObserver(adapterObserver);
			} else if (discogsAdapter.getCount() == 0) {
				infoText.setText(getString(R.string.albumartsearchactivity_no_results_for_discogs));
			}
			currentAdapter = discogsAdapter;

			// Only the toggle for the chosen source is left checked.
			bingToggle.setChecked(false);
			discogsToggle.setChecked(true);
			googleToggle.setChecked(false);

			linkText.setVisibility(View.VISIBLE);
			// Discogs gets no browser URL and an empty link text.
			browserUrl = null;
			linkText.setText("");
			break;

		case 3:
			infoText.setText(getString(R.string.albumartsearchactivity_google));
			if (googleAdapter == null) {
				googleAdapter = new GoogleImageAdapter(this, query, 3);
				googleAdapter.registerDataSetObserver(adapterObserver);
			} else if (googleAdapter.getCount() == 0) {
				infoText.setText(getString(R.string.albumartsearchactivity_no_results_for_google));
			}
			currentAdapter = googleAdapter;

			bingToggle.setChecked(false);
			discogsToggle.setChecked(false);
			googleToggle.setChecked(true);

			linkText.setVisibility(View.VISIBLE);
			
			try {
				// The query is URL-encoded, so "A B album" becomes "A+B+album".
				browserUrl = "http://www.google.pl/search?" +
						"biw=1366&bih=665&q=" + URLEncoder.encode(query, "UTF-8") + "&um=1&" +
						"ie=UTF-8&hl=pl&tbm=isch&source=og&sa=N&tab=wi";
			} catch (UnsupportedEncodingException e) {
				Logger.error("ActivityAlbumArtSearach2","UnsupportedEncodingException: ", e);
			}
			
			linkText.setText(Html.fromHtml("<a href=\"http://www.google.com\">Powered by Google</a>"));

			break;

		case 1:
			infoText.setText(getString(R.string.albumartsearchactivity_bing));
			if (bingAdapter == null) {
				bingAdapter = new BingImageAdapter(this, query, 3);
				bingAdapter.registerDataSetObserver(adapterObserver);
			} else if (bingAdapter.getCount() == 0) {
				infoText.setText(getString(R.string.albumartsearchactivity_no_results_for_bing));
			}
			currentAdapter = bingAdapter;

			bingToggle.setChecked(true);
			discogsToggle.setChecked(false);
			googleToggle.setChecked(false);

			linkText.setVisibility(View.VISIBLE);
			
			try {
				browserUrl = "http://www.bing.com/images/search?" +
						"&MKT=en-us" +
						"&sources=image" +
						"&q=" + URLEncoder.encode(query, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				Logger.error("ActivityAlbumArtSearach2","UnsupportedEncodingException: ", e);
			}
			linkText.setText(Html.fromHtml("<a href=\"http://www.bing.com\">http://www.bing.com</a>"));

			break;
		}


		// The grid shows the chosen adapter even while it is still empty.
		resultGrid.setAdapter(currentAdapter);

		// A reused adapter may already hold items, and its first item is then downloaded at once.
		if (currentAdapter.getCount() > 0) {
			imageUrl = getItemUrl(currentAdapter.getItem(0));
		}

		if (imageUrl != null) {
			startDownload(imageUrl);
		} else {
			// Removes the old observer from the previously stored adapter before switching, so
			// only one FirstResultObserver stays registered.
			if (currentObserver != null) {
				this.currentAdapter.unregisterDataSetObserver(currentObserver);
			}
			this.currentAdapter = currentAdapter;
			currentObserver = new FirstResultObserver(this);
			this.currentAdapter.registerDataSetObserver(currentObserver);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// Reads from the grid's own adapter, so a click resolves against the source currently
		// shown.
		Object item = resultGrid.getAdapter().getItem(position);
		if (item != null)
			startDownload(getItemUrl(item));
	}

	
	
	public static String getItemUrlFor(ActivityAlbumArtSearch2 instance, Object item) {
		return instance.getItemUrl(item);
	}
	
	/**
	 * UpdateUrlBuilder.enabled picks the full media URL, otherwise the item's bitmap URL. Item types
	 * other than the two handled give null.
	 */
	private String getItemUrl(Object item) {
		String url = null;

		if (UpdateUrlBuilder.enabled) {
			if (item instanceof BingImageSearchItem) {
				url = ((BingImageSearchItem) item).mediaURL;
			} else if (item instanceof ImageItem) {
				url = ((ImageItem) item).url;
			}
		} else {
			if (item instanceof BingImageSearchItem) {
				url = ((BingImageSearchItem) item).getBitmapUrl();
			} else if (item instanceof ImageItem) {
				url = ((ImageItem) item).getBitmapUrl();
			}
		}

		return url;
	}

	public static void startDownloadFor(ActivityAlbumArtSearch2 instance, String url) {
		instance.startDownload(url);
	}

	private void startDownload(String imageUrl) {
		Logger.debug("ActivityAlbumArtSearach2", "Downloading: " + imageUrl);
		// Skips the download once the activity is finishing, before any dialog is shown.
		if (isFinishing()) {
			Logger.debug("ActivityAlbumArtSearach2","Activiy already finished");
			return;
		}

		this.imageUrl = imageUrl;
		// Passing this as the callback makes the icon load report to onImageLoaded or
		// onImageLoadingError.
		albumArtIcon.loadImage(this.imageUrl, this);
		sizeText.setText("0x0 px");

		// The network result arrives in onData or onError, and taskId is kept to filter out older
		// tasks.
		taskId = NetworkTaskManager.getInstance().executeRange(this, this, this.imageUrl, 256, 256);
		Logger.logCheckpoint();

		// Clears the previous image, error and deferred save so saveIfReady judges only this
		// download.
		albumArt = null;
		lastError = null;
		saveWhenLoaded = false;

		// When the URL is already in ArtworkCache, the icon load is not counted, so only one
		// callback is awaited.
		if (ArtworkCache.getInstance(this).contains(this.imageUrl)) {
			pendingDownloads = 1;
		} else {
			pendingDownloads = 2;
		}

		try {
			// The dialog is indeterminate and cancelable. If the window cannot show it, the
			// download goes on without it and progressDialog is not reassigned.
			progressDialog = ProgressDialog.show(this, this.getString(R.string.wait), this.getString(R.string.downloading), true, true);
		} catch (WindowManager.BadTokenException ex) {
			Logger.error("ErrorState", "Cannot show dialog now!");
		}
	}

	private void showDownloadError(String message) {
		// Any progress dialog is closed first; the message is stored for saveIfReady, then shown
		// as a toast.
		if (progressDialog != null) {
			AppUtils.dismissDialog(progressDialog);
			progressDialog = null;
		}

		lastError = message;

		CustomToast.makeToastWithGravity(this, message, Toast.LENGTH_SHORT, Gravity.BOTTOM).show();
	}

	@Override
	public void onData(NetworkResult result, Object data) {
		Logger.debug("ActivityAlbumArtSearach2", "onDataDownloaded");
		// Null results and results of earlier tasks are ignored.
		if (result == null)
			return;
		if (result.taskId != taskId)
			return;

		Logger.debug("ActivityAlbumArtSearach2", "mProgDialCounter = " + pendingDownloads);
    	// For an uncached URL the count goes from 2 to 1 here and to 0 in onImageLoaded; for a
    	// cached one it goes from 1 to 0 here, and the dialog closes.
    	if(--pendingDownloads <= 0 && progressDialog != null) {
    		AppUtils.dismissDialog(progressDialog);
    		progressDialog = null;
    	}

		// The data is cast to Bitmap, and its size is shown unless a deferred save takes over.
		albumArt = (Bitmap) data;
		if (saveWhenLoaded) {
			try {
				saveAlbumArt();
			} catch (Exception e) {
			}
		} else {
			sizeText.setText(albumArt.getWidth() + "x" + albumArt.getHeight() +" px");
		}
	}

	@Override
	public void onError(NetworkResult result) {
		if (result == null) {
			Logger.warn("ActivityAlbumArtSearach2", "onDataError. taskInfo == null");
			return;
		}

		// An error is not counted against pendingDownloads; showDownloadError closes the dialog
		// itself.
		if (result.taskId != taskId)
			return;

		Logger.warn("ActivityAlbumArtSearach2", "onDataError. status: " + result.resultType);
		showDownloadError(this.getString(R.string.downloading_error));
		sizeText.setText("0x0 px");
	}

	private void saveAlbumArt() {
		// Without a bitmap, the user gets a toast, and the download error is stored and shown.
		if (albumArt == null) {
			Logger.warn("ActivityAlbumArtSearach2", "onDataDownloaded. albumart == null");
			CustomToast.makeToastWithGravity(this, getString(R.string.albumartsearchactivity2_image_cannot_be_downloaded), Toast.LENGTH_SHORT, Gravity.BOTTOM).show();
			showDownloadError(getString(R.string.downloading_error));
			return;
		}

		if (progressDialog != null) {
			AppUtils.dismissDialog(progressDialog);
		}
		// With the count at 0, a late onImageLoaded takes it to -1, fails its == 0 test and leaves
		// the saving dialog open.
		pendingDownloads = 0;
		// Unlike the download dialog, this one cannot be cancelled.
		progressDialog = ProgressDialog.show(
				this,
				getString(R.string.wait),
				getString(R.string.albumartsearchactivity_saving_albumart),
				true,
				false);
		
		// The save runs off the UI thread in AlbumArtSearchRunnable, which receives this activity.
		Thread thread = new ExceptionHandlingThread(new AlbumArtSearchRunnable(this), "SavingArt");
		thread.start();
	}
	
	public static void triggerSaveIfReady(ActivityAlbumArtSearch2 instance) {
		instance.saveIfReady();
	}

	private void saveIfReady() {
		// No image URL has been selected yet.
		if (imageUrl == null) {
			Logger.debug("ActivityAlbumArtSearch2", "No Bitmap with image. Alborting saving...");
			showDownloadError(getString(R.string.albumartsearchactivity_no_url_for_image));
		} else if (albumArt != null) {
			saveAlbumArt();
		} else if (lastError != null) {
			showDownloadError(lastError);
		} else {
			// The download is still running, so onData saves the bitmap when it arrives.
			saveWhenLoaded = true;
		}
	}

	
	@Override
	public boolean onSearchRequested() {
		Bundle appDataBundle = new Bundle();
		// The search box opens prefilled with the current query, without selecting it, as a local
		// search.
		this.startSearch(searchQuery, false, appDataBundle, false);
		return true;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
	    // setIntent makes later getIntent calls return this intent, and handleIntent rebuilds the
	    // adapters for it.
	    setIntent(intent);
	    handleIntent(intent);
	    super.onNewIntent(intent);
	}
	
	@Override
	public void onImageLoaded() {
		Logger.debug("ActivityAlbumArtSearach2", "onImageLoaded: mProgDialCounter = " + pendingDownloads);
    	// The icon load counts as one of the pending callbacks.
    	if(--pendingDownloads == 0 && progressDialog != null) {
    		AppUtils.dismissDialog(progressDialog);
    		progressDialog = null;
    	}
	}
	
	@Override
	public void onImageLoadingError() {
		Logger.warn("ActivityAlbumArtSearach2", "onImageLoadingError");
		// A failed icon load is reported like a download failure, and the stored error also
		// answers a later save request.
		showDownloadError(this.getString(R.string.downloading_error));
	}
	
}
