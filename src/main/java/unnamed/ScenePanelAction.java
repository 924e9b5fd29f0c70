/*
 * When its panel closes, resets the scene target and posts empty message 7. It starts a browse
 * animation whose BrowseModeCallback switches to browse mode when done, and it hides both the
 * right controls and the tracks panels.
 */
package unnamed;

import android.view.View;

import com.belmenix.nplayer_1.glscreen.camera.PlaneAction;

import org.miscwidgets.widget.Panel;

public class ScenePanelAction implements PanelStateListener
{
	final PlaneAction	planeAction;
    private final AlbumEntity		sceneData;

	public ScenePanelAction(PlaneAction planeAction, AlbumEntity sceneData)
	{
		this.planeAction = planeAction;
        this.sceneData = sceneData;
	}
	
	@Override
	public void onPanelOpened(Panel panel)
	{
		
	}

	@Override
	public void onPanelClosed(Panel panel)
	{
		PlaneAction.getScene(planeAction).resetTarget();
		PlaneAction.getHandler(planeAction).sendEmptyMessage(7);
		
		final Animation2 animation = new BrowseAlbumAction(sceneData, false);
		animation.setListener(new BrowseModeCallback(this));
		AnimationLoop.getInstance().add(animation);

		// Both panels are hidden at once while the animation runs, rather than after
		// BrowseModeCallback fires.
		PlaneAction.getRightControlsPanel(planeAction).setVisibility(View.GONE);
		PlaneAction.getTracksPanel(planeAction).setVisibility(View.GONE);
	}

}
