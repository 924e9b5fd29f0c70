/*
 * Reacts to texture atlas loading events for a SceneTextureManager; every callback is a no-op
 * except a load failure.
 */
package unnamed;

class AlbumTextureListener implements TextureLoadListener {
	
	final SceneTextureManager owner;
	
	
	AlbumTextureListener(SceneTextureManager owner){
		this.owner = owner;
	}	
	@Override
	public void onLoadingStarted(TextureAtlas pAction) { }

	@Override
	public void onLoadingFinished(TextureAtlas pAction) { }

	@Override
	public void onTextureLoaded(TextureAtlas pTexture, TextureSourceRegion pTextureRegion) { }

	@Override
	public void onTextureLoadFailed(TextureAtlas pTexture, TextureSourceRegion pTextureRegion,
			final Throwable pThrowable) {
			// After a failed load, getBackgroundTexture on the owner returns null.
			owner.backgroundTexture =  null;
	}
}
