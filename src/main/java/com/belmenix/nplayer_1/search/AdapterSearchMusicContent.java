package com.belmenix.nplayer_1.search;

import com.belmenix.nplayer_1.common.MusicAlbum;
import com.belmenix.nplayer_1.common.MusicArtist;
import com.belmenix.nplayer_1.common.MusicTrack;

/**
 * Holds the search hit type that MediaSearchEngine returns and the suggestion provider reads.
 */
public class AdapterSearchMusicContent {

	/** type: 0 track, 1 artist, 2 album; only the matching field is set. */
	public static class SearchResult {
		public int type;
		public MusicAlbum album;
		public MusicArtist artist;
		public MusicTrack track;
	}
}
