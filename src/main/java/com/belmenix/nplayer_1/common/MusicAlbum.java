/*
 * Serializable album record: id, album and artist names, art file path, and a list of further
 * album ids that starts empty.
 */
package com.belmenix.nplayer_1.common;

import java.io.Serializable;
import java.util.LinkedList;

public class MusicAlbum implements Serializable {

	private static final long serialVersionUID = 1L;
	public long albumId;
	public String albumName;
	public String artistName;
	public String artFilePath;
	public LinkedList<Long> duplicatedAlbumsIds = new LinkedList<Long>();
}
