package unnamed;

/** Re-registers the node of an album whose album art has changed
 * and requests a new render.
 *
 * <p>It is created by the {@link AlbumPlane} instance.
 */
class AlbumLoader implements Runnable
{

	/**
	 * Parent plane used for the album lookup.
	 */
	final AlbumPlane plane;
	/**
	 * true when add albumArt, false when removing
	 */
	private final boolean shouldLoad;
	/**
	 * id of the album whose albumArt was changed
	 */
	private final long albumId;

	/**
	 *
	 * @param isAddition true when add albumArt, false when removing it
	 * @param albumId albumId id of the album whose albumArt was changed
	 */
	AlbumLoader(AlbumPlane p, boolean isAddition, long albumId)
	{
		plane = p;
		shouldLoad = isAddition;
		this.albumId = albumId;
	}


	@Override
	public void run()
	{
		// Removals are ignored. Only an added art tag re-registers the node and requests a render.
		if(shouldLoad)
		{
			// albumArt is just refreshed
			try
			{
				// Any failure, including a null from findAlbumById when the album is not on the
				// plane, is caught and logged.
				plane.findAlbumById(albumId).getNode().requestTextureLoad();
				SceneState.getInstance().requestRender();
			}
			catch(Exception ex)
			{
				Logger.error("ErrorState",
						"Get AbstractAlbum for albumID = " + albumId + " has failed! Following exception occured.");
				Logger.exception(ex);
			}
		}
	}

}
