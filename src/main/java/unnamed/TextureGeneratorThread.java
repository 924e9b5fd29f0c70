package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;

/**
 * Separate thread responsible for creating missing album textures and loading the textures of the album plane.
 * 
 */
public class TextureGeneratorThread extends Thread
{

	private SceneTextureManager	loader;
	private Context				context;
	private Handler				handler;

	private LinkedList			artists;
	private AlbumPlane			source;
	ProgressDialog				progressDialog;

	/**
	 * Creates a new TextureGeneratorThread instance.
	 * 
	 * @param context Context in which the thread should operate. The same context will be used to show generation progress.
	 * @param textureLoader Texture loader which will be used to restore textures.
	 */
	public TextureGeneratorThread( final Context context, final SceneTextureManager textureLoader )
	{
		loader = textureLoader;
		this.context = context;
		artists = AlbumArtCache.getInstance().getArtists();
		// With no artists list the handler is never created. run returns before it would use it.
		if ( artists == null )
		{
			Logger.error( "ErrorState", "mArtistsWithAlbums is null, propably no SD-card?" );
		}
		else
		{
			handler = new ProgressHandler2( this, Looper.getMainLooper(), context );
		}
	}

	/**
	 * Sets the album plane from which the textures should be loaded.
	 * 
	 * @param source Album plane to load textures from.
	 */
	public void setSource( final AlbumPlane source )
	{
		this.source = source;
	}

	@Override
	public void run()
	{
		try
		{
			// This return skips the final message and clearReferences, so every field stays set.
			if ( artists == null )
			{
				Logger.error( "ErrorState", "artists list == null, propably no SD-card is present." );
				return;
			}

			final LinkedList missingTextures = loader.findMissingTextures( context, artists );

			// The dialog is created only when textures are missing. arg1 1 carries the missing
			// count as the dialog's maximum.
			if ( missingTextures != null && missingTextures.size() > 0 )
			{
				handler.sendMessage( Message.obtain( handler, 0, 1, missingTextures.size() ) );
				loader.generateMissingTextures( context, missingTextures, this );
			}
			loader.loadAlbumTextures( context, source.getArtistBlocks() );
		}
		catch ( final Exception e )
		{
			Logger.error( "ErrorState", "Exception occured during texture generation!", e );
		}
		// Sent after success or after any caught exception, so the dialog is dismissed whenever
		// the artists list existed.
		handler.sendMessage( Message.obtain( handler, 0, 2, 0 ) );

		Logger.debug( "-- Memory Report --", "Textures generated!" );
		Logger.logMemory();
		
		// Drops the references once finished, so the thread no longer holds the context, loader or
		// plane.
		clearReferences();
	}

	/**
	 * Posts progress as arg1 3 with the value in arg2. The first such message is what shows the
	 * dialog.
	 */
	public void sendProgress( final int i )
	{
		handler.sendMessage( Message.obtain( handler, 0, 3, i ) );
	}

	private void clearReferences()
	{
		context = null;
		handler = null;
		loader = null;
		source = null;
		artists = null;
	}
}
