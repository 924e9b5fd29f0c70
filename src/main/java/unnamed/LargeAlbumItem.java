/*
 * Album tile at scale 2, so its cover node is 200 by 200.
 */
package unnamed;

import com.belmenix.nplayer_1.common.MusicAlbum;
import com.belmenix.nplayer_1.glscreen.camera.PlaneAction;

public class LargeAlbumItem extends AlbumEntity {

    public LargeAlbumItem(SceneTextureManager textureManager, GlGraphics glGraphics,
                          PlaneAction planeAction, MusicAlbum album, float x, float y, int index) {
        super(album, x, y, 2.0f, index);
        node = new PlaneSceneNode(textureManager, planeAction, 0, 0, width, height, glGraphics);
        attachChild(node);
    }

    public static float getItemWidth() {
        // ArtistItem.initLabel divides by this width to scale its label text.
        return 200f;
    }

    public static float getItemHeight() {
        // The item slot is 10 units taller than the 200-unit cover; the expanded height is the
        // same 210.
        return 210f;
    }

    public static float getExpandedHeight() {
        return 210f;
    }
}
