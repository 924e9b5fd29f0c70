/*
 * Panel listener that hides the right-hand controls panel when the panel closes; opening does
 * nothing.
 */
package unnamed;

import android.view.View;

import com.belmenix.nplayer_1.glscreen.camera.PlaneAction;

import org.miscwidgets.widget.Panel;

public class HideViewPanelListener implements PanelStateListener
{
	final PlaneAction	planeAction;

	public HideViewPanelListener(PlaneAction planeAction)
	{
		this.planeAction = planeAction;
	}

	@Override
	public void onPanelOpened(final Panel panel)
	{

	}

	@Override
	public void onPanelClosed(final Panel panel)
	{
		// GONE also removes the panel from layout, so it takes up no space.
		PlaneAction.getRightControlsPanel(planeAction).setVisibility(View.GONE);
	}
}
