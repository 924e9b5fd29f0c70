/*
 * Posted 100 ms after the batch skips an album that already has art, to advance to the next.
 */
package unnamed;

class DelayedAlbumRunnable implements Runnable {

final AlbumArtsAsyncDownloader downloader;
	
	DelayedAlbumRunnable(AlbumArtsAsyncDownloader downloader) {
		
		this.downloader = downloader;
	}

	@Override
	public void run() {

		downloader.downloadNextAlbum();
	}
}
