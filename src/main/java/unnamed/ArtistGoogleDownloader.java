/*
 * Fetches one image for an artist in two network steps that both return through onData. search
 * stores the name and runs the query through an image search parser, so the result list arrives
 * first; the top hit's URL is then fetched through NetworkTaskManager, and the bitmap that arrives
 * next is saved on a separate ExceptionHandlingThread. Empty results, unexpected data and errors
 * are only logged.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.belmenix.nplayer_1.info.data.ImageItem;

import java.util.List;

public class ArtistGoogleDownloader implements NetworkCallback {
	
	/**
	 * ArtistBitmapSaveRunnable reads this field when it saves, so it names the artist of the
	 * latest search.
	 */
	String artistName;
	
	Context context;
	
	public ArtistGoogleDownloader(Context context) 
	{
		this.context = context.getApplicationContext();
	}
	
	private GoogleImageSearchParser searchTask = null;
	
	public void search(String artistName)
	{
		this.artistName = artistName;
		
		String query = PolishCharFixer.fixPolishChars(artistName);
		
		Logger.debug("ArtistGoogleDownloader", "Query: \"" + query + "\"");
		
		searchTask = new GoogleImageSearchParser(context, this);
		searchTask.search(query, 8, 0);
	}
	
	@Override
	public void onData(NetworkResult error, Object data) {
		if(data instanceof List<?>) {
			
			List<ImageItem> results = (List<ImageItem>)data;
			
			if(results != null && results.size() > 0) {
				
				String url = null;
				
				// Only the first result is used; this flag chooses which of its two URLs is
				// fetched.
				if(UpdateUrlBuilder.enabled)
				{
					url = results.get(0).url;
				}
				else
				{
					url = results.get(0).getBitmapUrl();
				}
				
				Logger.debug("ArtistGoogleDownloader", "Downloading btimap: " + url);
				
				NetworkTaskManager.getInstance().executeRange(this, context, url, 256, 256);
			}
			else {
				
				Logger.debug("ArtistGoogleDownloader","No results");
				
				logErrorStatus(6);
			}
		}
		else if(data instanceof Bitmap) {
			
			saveBitmap((Bitmap)data);
		}
		else {
			
			Logger.debug("ArtistGoogleDownloader","Returned value from onDataDownloaded isn't Bitmap");
			
			logErrorStatus(6);
		}
	}
	
	private void saveBitmap(Bitmap bitmap) {
		
		ExceptionHandlingThread thread = new ExceptionHandlingThread(new ArtistBitmapSaveRunnable(this, bitmap), "ArtistDownooaderIsSaving");
		thread.start();
	}

	private void logErrorStatus(int resultType) {

		Logger.debug("ArtistGoogleDownloader", "Error status: " + resultType);
	}

	@Override
	public void onError(NetworkResult error) {

		Logger.debug(
			"ArtistGoogleDownloader", 
			"OnDataError status: " + 
			(error == null ? "null" : error.resultType)
		);
		
		// A null error is logged with a fixed status code in place of a result type.
		if(error != null)
			logErrorStatus(error.resultType);
		else
			logErrorStatus(3);
	}

}
