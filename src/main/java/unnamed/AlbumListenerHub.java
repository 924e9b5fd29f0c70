package unnamed;

/**
 * Singleton hub for album entity events; the event methods do nothing.
 */
public class AlbumListenerHub
{
	public static AlbumListenerHub instance;
	private TextureHandle primaryTexture;
	private TextureHandle secondaryTexture;

	public static AlbumListenerHub getInstance()
	{
		// Created lazily on the first call. A call after clear() creates a new instance.
		if(instance == null) {
			instance = new AlbumListenerHub();
		}
		return instance;
	}

	private AlbumListenerHub()
	{
	}

	/** Clear all references and the instance, ready for garbage collection.
	 */

	 public void clear()
	 {
		 primaryTexture = null;
		 secondaryTexture = null;
		 instance = null;
	 }

	 /**
	  * The event methods are empty, so calling them has no effect.
	  */
	 public void onAlbumAttached(AlbumEntity ref)
	 {
	 }

	 public void onAlbumUpdated(AlbumEntity ref)
	 {

	 }

	 public void onAlbumDetached(AlbumEntity ref)
	 {
	 }
}
