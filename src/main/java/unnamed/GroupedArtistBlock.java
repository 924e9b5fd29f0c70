package unnamed;

import javax.microedition.khronos.opengles.GL10;

import com.belmenix.nplayer_1.common.MusicAlbum;
import com.belmenix.nplayer_1.common.MusicArtist;
import com.belmenix.nplayer_1.glscreen.camera.PlaneAction;

/** A block holding the albums of a single artist.
 *
 * <p>Up to four albums are laid out as large items, the rest as small items
 * stacked two per column.
 *
 */

public class GroupedArtistBlock extends ArtistItem
{

	private float blockWidth = 0;
	private float blockHeight = 0;

	/** Creates a single artist block containing all thumbnails of their albums.
	 *
	 * @param parentPlane The albums' ultimate parent.
	 * @param artist The primary data for this artist.
	 * @param startX Initial offset as built by the plane.
	 * @param startY Initial offset as built by the plane.
	 */

	public GroupedArtistBlock(PlaneAction parentPlane, MusicArtist artist, float startX, float startY)
	{
		super(parentPlane, artist, startX, startY);
	}

	/**
	 * Construct this item's children and its label.
	 */

	@Override
	public void buildContent(GlGraphics renderer, SceneTextureManager registrator)
	{
		int len = albums.size();
		// The large count is 1 to 4, so the small count is always a multiple of 4. For example, 6
		// albums give 2 large and 4 small, 5 give 1 and 4, and 0 give 0 and 0.
		int bigCount = (len - 1) % 4 + 1;
		int smallCount = len - bigCount;
		float xPtr = 0.0f;
		float yPtr = 0.0f;
		// Index within array of albums.
		int ptr = 0;
		AlbumEntity after;
		int i = 0;
		for (i = 0; i < bigCount; ++i) {
			after = new LargeAlbumItem(registrator, renderer, planeAction,
					(MusicAlbum) albums.get(ptr), xPtr, 0, i);
			after.getNode().setBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			attachChild(after);
			albumItems.add(after);
			// Large items advance by their height, the same measure computeItemSize uses.
			xPtr += LargeAlbumItem.getItemHeight();
			++ptr;
		}
		for (i = 0; i < smallCount; ++i, ++ptr) {
			after = new SmallAlbumItem(registrator, renderer, planeAction,
					(MusicAlbum) albums.get(ptr), xPtr, yPtr, bigCount + i);
			after.getNode().setBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			attachChild(after);
			albumItems.add(after);
			// Small items stack two per column. Even i moves down, and odd i returns to the top
			// and starts the next column.
			if (i % 2 == 0) {
				yPtr += SmallAlbumItem.getItemHeight();
			} else {
				yPtr = 0.0f;
				xPtr += SmallAlbumItem.getItemWidth();
			}
		}
		blockWidth = xPtr;
		// The height is fixed by the large item's expanded size, whatever the album count.
		blockHeight = LargeAlbumItem.getExpandedHeight();
		super.initLabel(renderer, registrator);
	}

	/** Returns the width a block takes for the given number of albums.
	 */

	@Override
	public float computeItemSize(int count)
	{
		// Must give the same width as buildContent, since buildLayout uses it to decide how many
		// albums fit in a row. For 6 albums it returns 2 large widths plus 2 small columns.
		int bigCount = (count - 1) % 4 + 1;
		int smallCount = (count - bigCount) / 2;
		return 0 + bigCount * LargeAlbumItem.getItemHeight()
				+ smallCount * SmallAlbumItem.getItemWidth();
	}

	/**Get this item's container's usable render height.
	 */

	@Override
	public float getHeight()
	{
		return blockHeight;
	}

	/**Get this item's container's usable render width.
	 *
	 */

	@Override
	public float getWidth()
	{
		return blockWidth;
	}
}
