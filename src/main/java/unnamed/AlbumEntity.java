/*
 * Base scene for one album tile. It sizes itself as a 100-unit square times a scale, and holds the
 * album and its position index. It serves as its own camera-sized animation context. Subclasses
 * create the PlaneSceneNode that draws the cover, and the register methods pass the entity to the
 * shared AlbumListenerHub.
 */
package unnamed;

import com.belmenix.nplayer_1.common.MusicAlbum;

public abstract class AlbumEntity extends Scene implements AnimationContext {


    protected int index;
    protected MusicAlbum album;
    protected float width;
    protected float height;
    /**
     * Negative means unset; PlaneSceneNode.preDraw uses this as the cover alpha only once it is
     * zero or more.
     */
    private float lastUnambigConstr = -1f;


    protected PlaneSceneNode node;

    public float getCachedScale() {
        return lastUnambigConstr;
    }

    public void setCachedScale(float scale) {
        lastUnambigConstr = scale;
    }

    protected AlbumEntity(MusicAlbum album, float x, float y, float scale, int index) {
        super(x, y);
        width = 100 * scale;
        height = 100 * scale;
        this.album = album;
        this.index = index;
    }

    public void unregister() {
        AlbumListenerHub.getInstance().onAlbumDetached(this);
    }

    public void register() {
        AlbumListenerHub.getInstance().onAlbumUpdated(this);
    }

    public void registerFirst() {
        AlbumListenerHub.getInstance().onAlbumAttached(this);
    }

    public PlaneSceneNode getNode() {
        return node;
    }

    public MusicAlbum getAlbum() {
        return album;
    }

    @Override
    public Scene getScene() {
        return this;
    }

    @Override
    public float getCameraWidth() {
        return width;
    }

    @Override
    public float getCameraHeight() {
        return height;
    }

    public int getIndex() {
        return index;
    }

    public void clearReferences() {
        node = null;
        album = null;
    }
}
