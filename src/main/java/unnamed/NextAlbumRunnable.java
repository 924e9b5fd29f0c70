/*
 * Starts the batch: startWithDelay posts it once, after the configured delay, to handle the first
 * album.
 */
package unnamed;

class NextAlbumRunnable implements Runnable {

	final AlbumArtsAsyncDownloader downloader;
	
	NextAlbumRunnable(AlbumArtsAsyncDownloader downloader) {
		
		this.downloader = downloader;
	}

	@Override
	public void run() {

		downloader.downloadNextAlbum();
	}
}
