/*
 * Draws one album cover as a textured quad inside an AlbumEntity, whose parent is an ArtistItem,
 * whose parent is the ActivityHolder scene; several methods walk that parent chain. A new node
 * shows the icon texture turned 180 degrees about Y. When cover art loads, ClickAnimationState
 * flips it to the art, and an unload of the shown texture turns it back to the icon. Each frame
 * the alpha uniform comes from the first set value among album, artist and scene. Touches are
 * handed to the model's TouchArea, and the click handlers route taps to PlaneAction by zoom and
 * scene mode.
 */
package unnamed;

import android.opengl.GLES20;
import android.os.Looper;
import android.view.View;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.common.MusicAlbum;
import com.belmenix.nplayer_1.glscreen.Main;
import com.belmenix.nplayer_1.glscreen.Main.ContextSelection;
import com.belmenix.nplayer_1.glscreen.camera.PlaneAction;
import com.belmenix.nplayer_1.glscreen.camera.PlaneAction.SceneMode;

public class PlaneSceneNode extends TextureHandle implements TouchActionListener,
        TextureStateListener {
    private ActivityHolder planeScene;
    private TouchHolder clickAction;
    private PlaneAction planeAction;
    private TouchArea touchArea;
    private AlbumEntity albumItem;
    /**
     * Set once the cover art is showing; package-visible so ClickAnimationState can set it after a
     * swap.
     */
    boolean flipped = false;
    private ArtistItem artistItem;

    public PlaneSceneNode(SceneTextureManager textureManager,
                          PlaneAction planeAction,
                          float mX, float mY, float mWidth, float mHeight, GlGraphics glGraphics) {
        super(mX,
                mY,
                mWidth,
                mHeight, textureManager
                .getIconTexture(),
                glGraphics);


        clickAction = new ClickAnimationState(this);
        // 180 about Y shows the quad from behind until art arrives; applyRotation turns it about
        // Y.
        rotation = 180;

        this.planeAction = planeAction;

        setCullingEnabled(true);
    }

    @Override
    protected void preDraw(GlState pGL, SceneCamera pCamera) {
        setShaderProgram(AlphaShaderProgram.getInstance());
        super.preDraw(pGL, pCamera);

        // Parents are looked up on the first draw only, so the node must already be attached under
        // an AlbumEntity inside an ArtistItem.
        if (albumItem == null) {
            albumItem = (AlbumEntity) getParent();
            artistItem = (ArtistItem) albumItem.getParent();
            planeScene = (ActivityHolder) artistItem.getParent();
        }

        float value;
        // Negative means unset at each level. Example: album -1 and artist 0.4 give 0.4, whatever
        // the scene holds.
        if (albumItem.getCachedScale() >= 0) {
            value = albumItem.getCachedScale();
        } else if (artistItem.getLastValue() >= 0) {
            value = artistItem.getLastValue();
        } else if (planeScene.getStartX() >= 0) {
            value = planeScene.getStartX();
        } else {
            value = AlbumPlane.textAlpha;
        }
        GLES20.glUniform1f(AlphaShaderProgram.uniformAlphaLocation, value);
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
                                 float pTouchAreaLocalY) {
        boolean result = false;
        try {
            // Cached on the first touch. A missing parent or model throws NullPointerException,
            // which is logged and reported as not handled.
            if (this.touchArea == null) {
                this.touchArea = ((ActivityHolder) this.getParent().getParent()
                        .getParent()).getModel().getTouchArea(this);
            }
            result = this.touchArea.handleTouch(pSceneTouchEvent, pTouchAreaLocalX,
                    pTouchAreaLocalY);
        } catch (NullPointerException e) {
            Logger.warn("ErrorState", "Warning : Ingoring invalid area click!");
        }
        return result;
    }

    @Override
    public void onTextureLoaded(GlTexture pAnimation) {
        // reset clears the timer and unregisters any earlier run before the handler is registered
        // again.
        clickAction.setValue(pAnimation);
        clickAction.reset();
        this.registerUpdateHandler(clickAction);
    }

    public void runAction(GlTexture texture, boolean isInitialFlip) {
        // The initial case skips the animation and shows the whole texture at once, already facing
        // forward.
        if (!isInitialFlip) {
            onTextureLoaded(texture);
        } else {
            setTextureRegion(RegionFactory.extractRegion(
                    texture, 0, 0, texture.getWidth(),
                    texture.getHeight(), false));
            rotation = 0;
            flipped = true;
        }
    }


    @Override
    public void onTextureUnloaded(GlTexture pModifier) {
        if (getTextureRegion() != null) {
            Main activity = (Main) ((ActivityHolder) getParent().getParent().getParent()).getActivity();

            // Only an unload of the texture currently shown resets the node to the icon and the
            // back-facing 180 degrees; other unloads are only logged.
            if (pModifier == getTextureRegion().getTexture()) {
                Logger.debug("TAG", "onUnloadedFromHardware() - engine action");
                setTextureRegion(activity.getArtLoader().getIconTexture());

                rotation = 180;
                flipped = false;
            } else {
                Logger.debug("TAG", "onUnloadedFromHardware() - user action");
            }
        }
    }

    public boolean isFlipped() {
        return flipped;
    }

    @Override
    protected void applyRotation(GlState pGL) {
        float angle = rotation;

        // At angle 0 no transform is applied, so a front-facing node needs no extra matrix work.
        if (angle != 0) {

            float centerX = rotationCenterX;
            float centerY = rotationCenterY;


            // Translate to rotation center
            pGL.translate(centerX, centerY, 0);

            // Rotate around Y
            pGL.rotate(angle, 0, 1, 0);

            // Translate from rotation center
            pGL.translate(-centerX, -centerY, 0);
        }
    }

    public void handleAlbumTap(AlbumEntity entity) {
        // In PLAY mode any tap heads back to browsing at the next album; otherwise it opens the
        // tapped album's artist.
        if (planeAction.getSceneMode() == SceneMode.PLAY) {
            planeAction.animateToBrowseMode(planeAction.getNextAlbum());
        } else {
            planeAction.showArtist((ArtistItem) entity.getParent());
        }
    }

    public void handleAlbumTapWithIndex(AlbumEntity entity, int index) {
        SceneMode sceneMode = planeAction.getSceneMode();


        // In BROWSE or VIEW, an open album is closed first. Otherwise a different viewed artist is
        // hidden. Only then is this album opened with its menus, at the given index.
        if (sceneMode == SceneMode.BROWSE || sceneMode == SceneMode.VIEW) {
            if (!planeAction.hasViewAlbum()) {
                if (planeAction.hasViewArtist()
                        && !planeAction.isViewingArtist((ArtistItem) entity.getParent())) {
                    planeAction.hideArtist();
                } else {
                    planeAction.showAlbumWithMenus(entity, index);
                }
            } else {
                planeAction.hideAlbumWithMenus();
            }
        } else {
            planeAction.animateToBrowseMode(planeAction.getNextAlbum());
        }
    }

    @Override
    public void onClick() {
        AlbumEntity entity = (AlbumEntity) getParent();

        // Above the text zoom threshold taps address single albums; below it they address whole
        // artists.
        if (AlbumPlane.zoomLevel > AlbumPlane.textStartZoom) {
            handleAlbumTapWithIndex(entity, entity.getIndex());
        } else {
            handleAlbumTap(entity);
        }
    }

    @Override
    public void onLongClick() {

        try {
            AlbumEntity entity = (AlbumEntity) getParent();
            ActivityHolder scene = (ActivityHolder) entity.getParent().getParent();
            Main activity = (Main) scene.getActivity();

            Logger.debug("DebugState", toString());

            // decide if selected item is album or artist
            if (AlbumPlane.zoomLevel > AlbumPlane.textStartZoom
                    || planeAction.getSceneMode() == SceneMode.PLAY) {
                // Album selection applies when zoomed in past the text threshold or in PLAY mode;
                // otherwise the long press selects the whole artist.
                activity.contextSelection = ContextSelection.PLANE_ALBUM;
                activity.selectedAlbum = entity.album;
            } else {
                activity.contextSelection = ContextSelection.PLANE_ARTIST;
                activity.selectedArtist = ((ArtistItem) entity.getParent()).artist;
            }

            View anchor = activity.findViewById(R.id.fake_context_view);

            // The menu opens on a placeholder view from the activity layout, registered here each
            // time. Opening is posted to the main looper, so it runs on the UI thread whichever
            // thread calls this.
            activity.registerForContextMenu(anchor);
            anchor.setHapticFeedbackEnabled(true);

            ContextMenuHandler handler = new ContextMenuHandler(this, Looper.getMainLooper(), activity, anchor);
            handler.sendEmptyMessage(0);

        } catch (NullPointerException e) {
            Logger.warn("ErrorState", "Warning : Ingoring invalid long click!");
        }
    }

    @Override
    public void onReleased() {
        AlbumEntity albumItem = (AlbumEntity) getParent();
        ArtistItem artistItem = (ArtistItem) albumItem.getParent();

        // Restores the white label tinted by onPressed unless the artist is highlighted, in which
        // case the highlight colour stays.
        if (!artistItem.isHighlighted()) {
            artistItem.unhighlight();
        }

        // Re-announces the album to the hub after onPressed detached it.
        albumItem.register();
    }

    @Override
    public void onPressed() {
        AlbumEntity albumItem = (AlbumEntity) getParent();
        ArtistItem artistItem = (ArtistItem) albumItem.getParent();

        // Uses the highlight colour without setting the highlighted flag, so onReleased can tell a
        // press tint from a real highlight.
        artistItem.label.setColor(0, 0.678f, 0.933f);

        albumItem.unregister();
    }

    public void requestTextureLoad() {
        Logger.debug("TAG", "requestTextureGenerateAndLoad");
        MusicAlbum album = ((AlbumEntity) getParent()).album;
        Main activity = (Main) ((ActivityHolder) ((AlbumEntity) getParent()).getParent()
                .getParent()).getActivity();
        String texturePath = AlbumArtCache.getInstance().getAlbumArtPath(
                activity, album, null);
        // Passes this node, a TextureStateListener, as the receiver of the load.
        activity.getArtLoader().generateAndLoadTexture(activity,
                texturePath, this);
    }
}
