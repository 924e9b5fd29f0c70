/*
 * When an animation ends, sets the scene bounds to an artist item's rectangle. It then sets four
 * scene limits just outside that rectangle.
 */
package unnamed;

import com.belmenix.nplayer_1.glscreen.camera.PlaneAction;

public class LayoutBoundsCallback implements AnimationListener
{
	final PlaneAction	planeAction;
	private final ArtistItem		layoutData;

	public LayoutBoundsCallback(PlaneAction planeAction, ArtistItem layoutData)
	{
		this.planeAction = planeAction;
		this.layoutData = layoutData;
	}

	@Override
	public void onAnimationDone( final Animation2 animation )
	{
		// Each axis runs from the item's position to that position plus the item's size.
		final float xMin = layoutData.getPositionX();
		final float xMax = xMin + layoutData.getWidth();

		final float yMin = layoutData.getPositionY();
		final float yMax = yMin + layoutData.getHeight();

		// Vertical limits reach out by half the expanded height and horizontal ones by half the
		// item height. For example, with expanded height 200 and item height 100, yMin 0 gives
		// limit 5 = -100 and xMin 0 gives limit 1 = -50.
		final float artistReserve = LargeAlbumItem.getExpandedHeight() * 0.5f;
		final float artistReserveYp = LargeAlbumItem.getExpandedHeight() * 0.5f;
		final float artistReserveXp = LargeAlbumItem.getItemHeight() * 0.5f;
		final float artistReserveXn = LargeAlbumItem.getItemHeight() * 0.5f;

		PlaneAction.getScene(planeAction).setBounds( xMin, xMax, yMin, yMax );
		PlaneAction.getScene(planeAction).setLimit(1, xMin - artistReserveXn );
		PlaneAction.getScene(planeAction).setLimit(2, xMax + artistReserveXp );
		PlaneAction.getScene(planeAction).setLimit(5, yMin - artistReserve );
		PlaneAction.getScene(planeAction).setLimit(6, yMax + artistReserveYp );
	}
}
