// Stand-in for AndEngine's ITexture/Texture: size, options, owner told of loads and unloads; "loaded" is set by
// the TextureManager on a tick (there is no GL upload).
package unnamed;

public abstract class GlTexture {
	protected final TextureOptions options;
	protected int width, height;
	volatile boolean loaded;
	TextureStateListener owner;
	private boolean persistent;

	protected GlTexture(TextureOptions options) {
		this.options = options;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setOwner(TextureStateListener owner) {
		this.owner = owner;
	}

	public void setPersistent(boolean persistent) {
		this.persistent = persistent;
	}

	/** Marks it not loaded; the owner is told if it was. */
	public void unload() {
		if (loaded) {
			loaded = false;
			if (owner != null) {
				owner.onTextureUnloaded(this);
			}
		}
	}
}
