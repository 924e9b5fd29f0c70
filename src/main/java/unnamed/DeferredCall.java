package unnamed;

/** Runnable that asks the loader to load the given range of positions. */
class DeferredCall implements Runnable
{
	final AlbumArtLoader loader;
	final int lower;
	final int upper;
	
	DeferredCall(AlbumArtLoader albumArtLoader, int lowerLimit, int upperLimit)
	{
		loader	=	albumArtLoader;
		lower	=	lowerLimit;
		upper	=	upperLimit;
	}
	
	@Override
    public void run()
	{
		// Reads loader.request.target when the call runs, not when it was created.
		loader.loadRange(loader.request.target, null, lower, upper);
	}
}
