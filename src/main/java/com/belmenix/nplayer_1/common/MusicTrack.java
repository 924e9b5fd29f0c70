/*
 * Serializable track record: id, title, artist, album, file path, length in milliseconds and as
 * text, and album id.
 */
package com.belmenix.nplayer_1.common;

import java.io.Serializable;

public class MusicTrack implements Serializable {

	private static final long serialVersionUID = 1L;
	public long id;
	public String name;
	public String artist;
	public String album;
	public String fullPatch;
	public long totalMilis;
	public String totalSeconds;
	public long album_id;
}
