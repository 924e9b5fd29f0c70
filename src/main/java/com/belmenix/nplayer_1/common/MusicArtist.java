/*
 * Artist record with a name, an album count and an album list that starts empty.
 */
package com.belmenix.nplayer_1.common;

import java.util.LinkedList;

public class MusicArtist {

	public String artistName;
	public int numOfAlbums;
	public LinkedList<MusicAlbum> artistAlbums = new LinkedList<MusicAlbum>();
}
