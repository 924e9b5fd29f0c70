// Stand-in for AndEngine's ITextureRegion (TextureRegion implements it).
package unnamed;

public interface GlTextureRegion {
	GlTexture getTexture();

	float getWidth();

	float getHeight();
}
