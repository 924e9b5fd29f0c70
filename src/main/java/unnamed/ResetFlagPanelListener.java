/*
 * Panel listener that logs a debug tag and restarts plane animation with a false flag once the
 * panel opens; closing does nothing.
 */
package unnamed;

import com.belmenix.nplayer_1.glscreen.camera.PlaneAction;

import org.miscwidgets.widget.Panel;

public class ResetFlagPanelListener implements PanelStateListener
{
	final PlaneAction	planeAction;

	public ResetFlagPanelListener(PlaneAction planeAction)
	{
		this.planeAction = planeAction;
	}

	@Override
	public void onPanelOpened(final Panel panel)
	{
		Logger.debug( "DebugState", "9F" );
		PlaneAction.beginAnimation(planeAction, false);
	}

	@Override
	public void onPanelClosed(final Panel panel)
	{
		
	}
}
