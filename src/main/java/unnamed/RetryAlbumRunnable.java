/*
 * Posted after each download result, after the configured delay, to move the batch to the next
 * album.
 */
package unnamed;

class RetryAlbumRunnable implements Runnable {

	final AlbumArtsAsyncDownloader downloader;
	
	RetryAlbumRunnable(AlbumArtsAsyncDownloader downloader) {
		
		this.downloader = downloader;
	}

	@Override
	public void run() {

		downloader.downloadNextAlbum();
	}
}
