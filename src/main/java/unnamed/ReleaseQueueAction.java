/*
 * When an action completes, records the entity as the next album while holding the next-album
 * lock, so this write cannot interleave with other code holding that lock.
 */
package unnamed;

import com.belmenix.nplayer_1.glscreen.camera.PlaneAction;

public class ReleaseQueueAction implements ActionCallback
{
	final PlaneAction	planeAction;
    private final AlbumEntity		sceneData;

	public ReleaseQueueAction(PlaneAction planeAction, AlbumEntity sceneData)
	{
		this.planeAction = planeAction;
		this.sceneData = sceneData;
	}

	@Override
	public void onActionDone()
	{
		synchronized ( PlaneAction.getNextAlbumLock() )
        {
            PlaneAction.storeNextAlbum(planeAction, sceneData);
        }
    }
}
