/*
 * Handles a tap by appending the plane action's current playlist to the playback queue. It then
 * shows a short toast at the bottom of the screen.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.belmenix.nplayer_1.glscreen.camera.PlaneAction;

public class EnqueueAlbumClickListener implements View.OnClickListener
{
	final PlaneAction	planeAction;

	public EnqueueAlbumClickListener(PlaneAction planeAction)
	{
		this.planeAction = planeAction;
	}

	@Override
	public void onClick( final View v )
	{
		PlaybackQueue.getInstance().appendTracks(PlaneAction.getPlaylist(planeAction));
		CustomToast.makeToastWithGravity(PlaneAction.getActivity(planeAction), "Added to the current playlist.", Toast.LENGTH_SHORT, Gravity.BOTTOM).show();
	}
}
