/*
 * Handles a tap by passing the plane action's playlist to the queue's loadQueueCopy with start
 * index 0. It then shows a short toast at the bottom using a string resource.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.glscreen.camera.PlaneAction;

public class PlayAlbumClickListener implements View.OnClickListener
{
	final PlaneAction	planeAction;

	public PlayAlbumClickListener(PlaneAction planeAction)
	{
		this.planeAction = planeAction;
	}

	@Override
	public void onClick( final View v )
	{
		PlaybackQueue.getInstance().loadQueueCopy(PlaneAction.getPlaylist(planeAction), 0);
		CustomToast.makeToastWithGravity(PlaneAction.getActivity(planeAction), PlaneAction.getActivity(planeAction).getString(R.string.added_to_cur_queue), Toast.LENGTH_SHORT, Gravity.BOTTOM).show();
	}
}
