/*
 * Animation listener that posts message code 9, built by the plane action, to the plane action's
 * handler when the animation ends.
 */
package unnamed;

import com.belmenix.nplayer_1.glscreen.camera.PlaneAction;

public class SendMessageNineCallback implements AnimationListener
{
	final PlaneAction	planeAction;

	public SendMessageNineCallback(PlaneAction planeAction)
	{
		this.planeAction = planeAction;
	}

	@Override
	public void onAnimationDone( final Animation2 animation )
	{
		PlaneAction.getHandler(planeAction).sendMessage( PlaneAction.createMessage(planeAction, 9 ) );
	}
}
