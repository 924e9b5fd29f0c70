/*
 * One category grid tile: label and drawable resource id; the constructor's defaults are
 * immediately replaced by its arguments.
 */
package unnamed;

import com.belmenix.nplayer_1.R;

class CategoryItem {
	public String title;
	public int iconResId;

	final MusicLibraryFragment owner;
	
	public CategoryItem(MusicLibraryFragment owner, String title, int iconId) {
		super();
		this.owner = owner;
		this.iconResId = R.drawable.icon_music;
		this.title = "";
		this.title = title;
		this.iconResId = iconId;
	}
}
