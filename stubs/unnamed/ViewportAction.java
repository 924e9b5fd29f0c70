// Stand-in for AndEngine's SpriteBackground: a sprite over black.
package unnamed;

public class ViewportAction extends ZeroPoint {
	final TextureHandle sprite;

	public ViewportAction(TextureHandle sprite) {
		super(0, 0, 0);
		this.sprite = sprite;
	}
}
