/*
 * Posts message 3 to the handler of the plane action, which it reaches through the owning finish
 * callback and that callback's PlayAlbumAction2 owner.
 */
package unnamed;

import com.belmenix.nplayer_1.glscreen.camera.PlaneAction;

class SendMessageThreeCallback implements AnimationListener
{
	final PlayAlbumFinishCallback owner;

	SendMessageThreeCallback( final PlayAlbumFinishCallback owner )
	{
		this.owner = owner;
	}

	@Override
	public void onAnimationDone( final Animation2 animation )
	{
		PlaneAction.getHandler(owner.owner.planeAction).sendMessage( PlaneAction.createMessage(owner.owner.planeAction, 3 ) );
	}
}
