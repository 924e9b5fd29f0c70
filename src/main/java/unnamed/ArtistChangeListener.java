/*
 * Receives the artist name each time the image cache posts a change notification.
 */
package unnamed;

public interface ArtistChangeListener {
	void onArtistChanged(String name);
}
