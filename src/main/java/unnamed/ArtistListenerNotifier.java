/*
 * Runnable posted to the main thread that passes one changed artist name to every listener in the
 * cache's list at the moment it runs.
 */
package unnamed;

import java.util.ArrayList;

class ArtistListenerNotifier implements Runnable {

	private final String name;
	final ArtistImageCache owner;

	ArtistListenerNotifier(ArtistImageCache artistImageCache, String name) {
		this.owner = artistImageCache;
		this.name = name;
	}

	@Override
    public void run() {
    	for(ArtistChangeListener l : (ArrayList<ArtistChangeListener>) owner.listeners) {
    		l.onArtistChanged(name);
    	}
    }
}
