// Stand-in for AndEngine's Sprite: a rectangle showing a texture region; as a touch area it covers its rectangle
// at its position in the root (no GL, so blend function and shader have nothing to act on).
package unnamed;

public class TextureHandle extends Scene implements RenderTarget {
	private final float width, height;
	private GlTextureRegion region;

	public TextureHandle(float x, float y, GlTextureRegion region, GlGraphics graphics) {
		this(x, y, region.getWidth(), region.getHeight(), region, graphics);
	}

	public TextureHandle(float x, float y, float width, float height, GlTextureRegion region, GlGraphics graphics) {
		super(x, y);
		this.width = width;
		this.height = height;
		this.region = region;
		rotationCenterX = scaleCenterX = width / 2;
		rotationCenterY = scaleCenterY = height / 2;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public GlTextureRegion getTextureRegion() {
		return region;
	}

	public void setTextureRegion(GlTextureRegion region) {
		this.region = region;
	}

	public void setBlendFunc(int source, int destination) {
	}

	public void setShaderProgram(AlphaShaderProgram program) {
	}

	@Override
	public boolean contains(float x, float y) {
		float left = absX(), top = absY();
		return x >= left && x < left + width && y >= top && y < top + height;
	}

	@Override
	public boolean onAreaTouched(TouchEvent event, float localX, float localY) {
		return false;
	}
}
