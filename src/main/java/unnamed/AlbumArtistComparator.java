/*
 * Sorts MusicAlbum objects by artist name with String.compareTo, a case-sensitive lexicographic
 * order; both arguments must be MusicAlbum instances.
 */
package unnamed;

import com.belmenix.nplayer_1.common.MusicAlbum;

import java.util.Comparator;

public class AlbumArtistComparator implements Comparator {

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareByArtist((MusicAlbum) arg0, (MusicAlbum) arg1);
	}

	public int compareByArtist(MusicAlbum o1, MusicAlbum o2) {
		return o1.artistName.compareTo(o2.artistName);
	}

}
