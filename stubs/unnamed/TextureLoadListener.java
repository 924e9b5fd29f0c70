// Stand-in for AndEngine's ITextureAtlasStateListener.
package unnamed;

public interface TextureLoadListener {
	void onLoadingStarted(TextureAtlas atlas);

	void onLoadingFinished(TextureAtlas atlas);

	void onTextureLoaded(TextureAtlas atlas, TextureSourceRegion source);

	void onTextureLoadFailed(TextureAtlas atlas, TextureSourceRegion source, Throwable throwable);
}
