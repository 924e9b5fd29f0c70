/*
 * Stops a running batch album-art download when its dialog is cancelled, by calling abort on the
 * downloader passed in at construction.
 */
package unnamed;

import android.content.DialogInterface;

class AlbumArtCancelListener implements DialogInterface.OnCancelListener {

	private final AlbumArtsAsyncDownloader downloader;
	final AlbumArtUtils host;

	AlbumArtCancelListener(AlbumArtUtils host, AlbumArtsAsyncDownloader downloader) {
		
		this.host = host;
		this.downloader = downloader;
	}

	@Override
	public void onCancel(DialogInterface dialog) {

		downloader.abort();
	}
}
