package com.belmenix.nplayer_1.fileBrowser;

import java.io.Serializable;

/**
 * What FileItem keeps per file in its persisted map. Text fields: null not loaded, "Loading.."
 * pending, "none" no thumbnail.
 */
public class FileItemData implements Serializable {

	private static final long serialVersionUID = 1L;

	public String mThumb;
	public String mDescription2;
	public String mDescriptionMusic;
	public String mDescriptionNormal;
	public long mLastModified;
	public int mType = -1;
}
