/*
 * Runs on the main looper and drives the texture-generation progress dialog, with arg1 choosing
 * the step. Step 1 builds the dialog with arg2 as its maximum. Step 3 shows the dialog if it is
 * hidden and sets progress to arg2. Step 2 dismisses it, then opens help on the first run or the
 * what's-new dialog after an update. Any exception is caught and logged as a warning.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;

import com.belmenix.nplayer_1.help.ActivityHelp;

class ProgressHandler2 extends Handler
{
	final TextureGeneratorThread	owner;
	private final Context				context;

	ProgressHandler2( final TextureGeneratorThread textureGeneratorThread, final Looper mainLooper, final Context context )
	{
		// Binding to the main looper keeps dialog work on the UI thread, even though
		// TextureGeneratorThread sends the messages from its own thread.
		super( mainLooper );
		owner = textureGeneratorThread;
		this.context = context;
	}

	@Override
	public void handleMessage( final Message msg )
	{
		try
		{
			if ( msg.arg1 == 1 )
			{
				// Each step 1 builds a new dialog in place of any earlier one; it stays hidden
				// until the first step 3.
				owner.progressDialog = new ProgressDialog( context );
				owner.progressDialog.setProgressStyle( ProgressDialog.STYLE_HORIZONTAL );
				owner.progressDialog.setTitle( "Please wait" );
				owner.progressDialog
						.setMessage( "n7player must prepare album arts for the first use. \n\nThis process can take up to several minutes, please be patient." );
				owner.progressDialog.setMax( msg.arg2 );
			}
			else if ( msg.arg1 == 3 )
			{
				// Step 3 needs a step 1 first; without one progressDialog is null and the
				// exception lands in the catch below.
				if ( !owner.progressDialog.isShowing() )
					owner.progressDialog.show();
				owner.progressDialog.setProgress( msg.arg2 );
			}
			else if ( msg.arg1 == 2 )
			{
				// Ukryj ten dialog i sprawdz czy pokazac okno help
				AppUtils.dismissDialog( owner.progressDialog );
				// The flag is written only after help starts, so help opens once until the
				// preferences are cleared; later runs go to the update check.
				if ( !PreferenceManager.getDefaultSharedPreferences( context ).getBoolean( "_after_first_run", false ) )
				{
					final Intent helpIntent = new Intent( context, ActivityHelp.class );
					context.startActivity( helpIntent );
					PreferenceManager.getDefaultSharedPreferences( context ).edit().putBoolean( "_after_first_run", true ).commit();
				}
				else
				{
					if ( WhatsNewDialog.isApplicationUpdated( context ) )
					{
						new WhatsNewDialog( context ).show();
					}
				}
			}
		}
		catch ( final Exception ex )
		{
			Logger.warn( "ErrorState", "Activity is not running, while trying to operate on dialog. This can be safely ignored.", ex );
		}
	}
}
