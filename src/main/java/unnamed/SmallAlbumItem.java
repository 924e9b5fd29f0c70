/*
 * Album tile at scale 0.95, so its cover node is 95 by 95.
 */
package unnamed;

import com.belmenix.nplayer_1.common.MusicAlbum;
import com.belmenix.nplayer_1.glscreen.camera.PlaneAction;

public class SmallAlbumItem extends AlbumEntity {

    public SmallAlbumItem(SceneTextureManager textureManager, GlGraphics glGraphics,
                          PlaneAction planeAction, MusicAlbum album, float x, float y, int index) {
        super(album, x, y, 0.95f, index);
        node = new PlaneSceneNode(textureManager, planeAction, 0, 0, width, height, glGraphics);
        attachChild(node);
    }


    public static float getItemWidth() {
        // The 105-unit slot is 10 units wider and taller than the 95-unit cover.
        return 105f;
    }

    public static float getItemHeight() {
        return 105f;
    }
}
