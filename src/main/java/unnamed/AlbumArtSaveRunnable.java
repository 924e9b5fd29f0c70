/*
 * Finishes one album-art fetch on the album-art manager screen. It saves the bitmap through
 * AlbumArtManager, records the returned path in AlbumArtCache under the screen's artist and album,
 * reloads the screen and restores its info text. With no bitmap it shows the cannot-download
 * message instead.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.info.albumart.manager.AlbumArtManagerActivity;

public class AlbumArtSaveRunnable implements Runnable {

	private final Bitmap bitmap;
	final AlbumArtManagerActivity activity;
	
	public AlbumArtSaveRunnable(AlbumArtManagerActivity activity, Bitmap bitmap) {
		
		this.activity = activity;
		this.bitmap = bitmap;
	}
	
	@Override
	public void run() {

		// Hidden first so the loading icon goes away whatever the outcome.
		AlbumArtManagerActivity.getLoadingIcon(activity).setVisibility(View.GONE);
		
		if (bitmap != null) {
			
			AlbumArtManager saver = AlbumArtManager.getInstance();
			final String path = saver.saveAlbumArt((Activity) AlbumArtManagerActivity.getContext(activity),
					AlbumArtManagerActivity.getArtistName(activity), AlbumArtManagerActivity.getAlbumName(activity),
					bitmap);

			// If saving returns no path, nothing else changes and the previous info text stays.
			if (path != null) {
				
				AlbumArtCache.getInstance().setAlbumArtPath(AlbumArtManagerActivity.getContext(activity),
						AlbumArtManagerActivity.getArtistName(activity),
						AlbumArtManagerActivity.getAlbumName(activity), path);
				
				AlbumArtManagerActivity.reload(activity);
				
				AlbumArtManagerActivity.getInfoView(activity).setText(activity.getString(R.string.albumartmanager_info));
			}
		} 
		else
			AlbumArtManagerActivity.getInfoView(activity).setText(activity.getString(R.string.albumartmanageractivity_info_cannot_download_albumart));
	}
}
