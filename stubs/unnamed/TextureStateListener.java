// Stand-in for AndEngine's ITextureStateListener (a texture's owner).
package unnamed;

public interface TextureStateListener {
	void onTextureLoaded(GlTexture texture);

	void onTextureUnloaded(GlTexture texture);
}
