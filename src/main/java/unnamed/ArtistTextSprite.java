/*
 * Name label for an ArtistItem that draws with the alpha shader and sets its alpha uniform each
 * frame.
 */
package unnamed;

import android.opengl.GLES20;

class ArtistTextSprite extends TextEntity {
    final ArtistItem owner;

    ArtistTextSprite(ArtistItem owner, float pX, float pY, GlFont pFont, String pText, LabelOptions pTextOptions, GlGraphics glGraphics) {
        super(pX, pY, pFont, pText, pTextOptions, glGraphics);
        this.owner = owner;
    }

    @Override
    protected void preDraw(GlState pGL, SceneCamera pCamera) {
        setShaderProgram(AlphaShaderProgram.getInstance());
        if (owner.planeScene == null) {
            owner.planeScene = (ActivityHolder) getParent().getParent();
        }
        super.preDraw(pGL, pCamera);

        float value;
        // A start value of zero or more overrides everything. Otherwise the label is fully opaque
        // for the artist being viewed and uses the shared AlbumPlane.textBlend for all others.
        if (owner.planeScene.getStartY() >= 0) {
            value = owner.planeScene.getStartY();
        } else {
            value = owner.planeAction.isViewingArtist(owner) ? 1f : AlbumPlane.textBlend;
        }

        GLES20.glUniform1f(AlphaShaderProgram.uniformAlphaLocation, value);
    }
}
