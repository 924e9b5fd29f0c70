package unnamed;

/**
 * Only load failure has an effect: it clears the owner's background texture so callers see null.
 */
class AlbumTextureListener implements TextureLoadListener {
	
	final SceneTextureManager owner;
	
	
	AlbumTextureListener(SceneTextureManager owner){
		this.owner = owner;
	}	
	@Override
	public void onLoadingStarted(Action pAction) { }

	@Override
	public void onLoadingFinished(Action pAction) { }

	@Override
	public void onTextureLoaded(Texture pTexture, TextureSourceRegion pTextureRegion) { }

	@Override
	public void onTextureLoadFailed(Texture pTexture, TextureSourceRegion pTextureRegion,
			final Throwable pThrowable) {
			owner.backgroundTexture =  null;
	}
}
