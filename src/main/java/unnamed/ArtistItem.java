/*
 * Base scene for one artist group on the album plane. It keeps the artist's albums and the album
 * entities placed for it, and draws a centred, word-wrapped name label sized to the item.
 * Subclasses supply the item size and content, and initLabel needs getWidth and getHeight to be
 * valid first. The label colour and highlighted flag follow press state together with
 * PlaneSceneNode. clear drops the album lists and cuts each entity's references.
 */
package unnamed;

import com.belmenix.nplayer_1.common.MusicAlbum;
import com.belmenix.nplayer_1.common.MusicArtist;
import com.belmenix.nplayer_1.glscreen.camera.PlaneAction;

import java.util.LinkedList;

import org.andengine.util.HorizontalAlign;

public abstract class ArtistItem extends Scene implements AnimationContext {
    protected String artistName;
    public MusicArtist artist;
    protected LinkedList albums;
    protected LinkedList albumItems;
    protected TextEntity label;
    private boolean highlighted = false;
    /**
     * Negative means unset; PlaneSceneNode.preDraw falls back to this value for cover alpha when
     * the album's own cached value is unset.
     */
    private float lastValue = -1f;
    private boolean disposed = false;
    protected float labelX;
    protected float labelY;

    protected PlaneAction planeAction;
    /**
     * Filled lazily by ArtistTextSprite.preDraw with this item's parent scene.
     */
    ActivityHolder planeScene;

    public ArtistItem(PlaneAction planeAction, MusicArtist artistByName, float x, float y) {
        super(x, y);

        artistName = artistByName.artistName;

        albums = new LinkedList<MusicAlbum>();
        albumItems = new LinkedList();

        this.planeAction = planeAction;
        this.artist = artistByName;
    }

    public void dispose() {
        disposed = true;
    }

    public void setLastValue(float lastValue) {
        this.lastValue = lastValue;
    }

    public float getLastValue() {
        return lastValue;
    }

    public void addAlbum(MusicAlbum album) {
        albums.add(album);
    }

    public abstract float computeItemSize(int albumsPerItem);

    public abstract void buildContent(GlGraphics glGraphics, SceneTextureManager textureManager);

    /**
     * After clear both lists are null, so addAlbum can no longer be used and getAlbums returns
     * null.
     */
    public void clear() {
        if (albums != null) {
            albums = null;
        }


        if (albumItems != null) {
            for (Object item : albumItems) {
                AlbumEntity ae = (AlbumEntity) item;
                ae.clearReferences();
            }
            albumItems = null;
        }
    }

    protected void initLabel(GlGraphics glGraphics, SceneTextureManager textureManager) {
        float width = getWidth() - 10;
        float height = getHeight() - 10;


        // Scale is the inner width against the 200-unit large item. TextWrapper breaks a line once
        // the accumulated word characters reach twice this. Example: width 410 gives inner 400,
        // scale 2 and a 4-character threshold.
        float scale = width / LargeAlbumItem.getItemWidth();
        TextWrapper textWrapper = new TextWrapper(artistName, scale);

        label = new ArtistTextSprite(
                this,
                1, 0,
                textureManager.getFont(),
                PolishCharFixer.fixPolishChars(textWrapper.wrappedText),
                new LabelOptions(HorizontalAlign.CENTER),
                glGraphics
        );
        label.setRotation(0f);
        label.setZIndex(1);
        label.setCullingEnabled(true);


        // The label is fitted 10 units inside the inner area, then centred in it below.
        textWrapper.fitSprite(label, width - 10f, height - 10f);

        labelX = (width - label.getWidthScaled()) / 2;
        labelY = (height - label.getHeightScaled()) / 2;

        label.setPosition(labelX, labelY);

        attachChild(label);
    }

    public abstract float getWidth();

    public abstract float getHeight();

    @Override
    public Scene getScene() {
        return this;
    }

    @Override
    public float getCameraWidth() {
        return getWidth() - 10;
    }

    @Override
    public float getCameraHeight() {
        return getHeight() - 10;
    }

    public TextEntity getLabel() {
        return label;
    }

    public float getLabelX() {
        return labelX;
    }

    public float getLabelY() {
        return labelY;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void highlight() {
        label.setColor(0, 0.678f, 0.933f);
        highlighted = true;
    }

    protected void unhighlight() {
        label.setColor(1, 1, 1);
        highlighted = false;
    }

    public LinkedList getAlbums() {
        return albums;
    }
}
