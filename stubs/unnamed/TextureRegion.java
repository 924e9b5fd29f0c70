// Stand-in for AndEngine's TextureRegion: a rectangle of a texture.
package unnamed;

public class TextureRegion implements GlTextureRegion {
	private final GlTexture texture;
	final float x, y, width, height;

	public TextureRegion(GlTexture texture, float x, float y, float width, float height) {
		this.texture = texture;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	@Override
	public GlTexture getTexture() {
		return texture;
	}

	@Override
	public float getWidth() {
		return width;
	}

	@Override
	public float getHeight() {
		return height;
	}
}
