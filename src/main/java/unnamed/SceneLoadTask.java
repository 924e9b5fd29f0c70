package unnamed;

import android.content.res.Configuration;

import com.belmenix.nplayer_1.common.MusicAlbum;
import com.belmenix.nplayer_1.glscreen.MainScene;
import com.belmenix.nplayer_1.glscreen.camera.PlaneAction;

public class SceneLoadTask implements Runnable {

	final MainScene scene;
	private final ActivityHolder sceneState;
	private final MusicAlbum album;
	private final boolean autoOpen;

	public SceneLoadTask(MainScene scene, ActivityHolder sceneState, MusicAlbum album, boolean autoOpen) {
		this.scene = scene;
		this.sceneState = sceneState;
		this.album = album;
		this.autoOpen = autoOpen;
	}

	@Override
	public void run() {
		// reset the holder before a new model is applied
		sceneState.detachChildren();
		sceneState.clearTouchAreas();
		sceneState.clearModifiers();
		sceneState.clearBackground(); // before we create model

		// setup correct scaling that would allow
		// user to see whole image
		if (scene.sceneView.getBackgroundTexture() != null) {
			TextureHandle vh = new TextureHandle(0f, 0f, scene.sceneView.getBackgroundTexture(), scene.D());
			// make sure we can see the whole texture
			if (MainScene.screenWidth > vh.getWidth() || MainScene.screenHeight > vh.getHeight()) {
				// we need to check if we are dealing with x or y
				// borders
				float twr = MainScene.screenWidth / vh.getWidth();
				float thr = MainScene.screenHeight / vh.getHeight();
				float width_ratio = ((twr - 1f) * scene.camera.getDensityScale()) + 1f;
				float height_ratio = ((thr - 1f) * scene.camera.getDensityScale()) + 1f;
				if (twr * vh.getHeight() >= MainScene.screenHeight)
					vh.setScale(width_ratio);
				else
					vh.setScale(height_ratio);
			}
			sceneState.setBackground(new ViewportAction(vh));
		} else {
			sceneState.setBackground(new ZeroPoint(0f, 0f, 0f));
		}

		// release memory and reinitialize
		scene.camera.reset();
		AlbumPlane.reset();
		scene.sceneController.dispose();
		int how_many_columns;
		if (scene.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			how_many_columns = 6;
		else
			how_many_columns = 10;
		scene.sceneController =
				new AlbumPlane(scene, scene.sceneView, MainScene.getPlaneActionOf(scene), scene.camera, how_many_columns);

		// we need to rebuild PlaneAction in order to let it use correct
		// classes
		MainScene.setLoadingTask(scene, new TextureGeneratorThread(scene, scene.sceneView));
		MainScene.getLoadingTask(scene).setPriority(Thread.MAX_PRIORITY);

		MainScene.getPlaneActionOf(scene).setAlbumResolver(scene.sceneController);
		MainScene.getLoadingTask(scene).setSource(scene.sceneController);
		scene.sceneController.buildLayout(scene.D());

		if (scene.sceneController.getArtistBlocks().size() == 0) {
			MainScene.addNoMusicLabelTo(scene, sceneState);
		}

		MainScene.getLoadingTask(scene).start();

		scene.sceneController.addToRenderList(sceneState); // we have to recalculate
												// zoom
		scene.camera.setBoundsWidth(scene.sceneController.getContentWidth());
		scene.camera.setBoundsHeight(scene.sceneController.getContentHeight());
		scene.camera.updateBounds();
		scene.camera.applyCenter();

		if (MainScene.getPlaneActionOf(scene).getSceneMode() == PlaneAction.SceneMode.VIEW) { // we are in viewing
																// mode
			AlbumEntity lad = scene.sceneController.findAlbumForAlbum(album);
			if (lad == null) {
				// album not found, so we reset the view
				MainScene.getPlaneActionOf(scene).setNextAlbumAndMode(null, false);
				PlaneAction.setViewAlbum(MainScene.getPlaneActionOf(scene), null);
				PlaneAction.getHandler(MainScene.getPlaneActionOf(scene)).sendEmptyMessage(2);
				if (autoOpen) {
					MainScene.getPlaneActionOf(scene).clearArtist();
				}
			} else {
				scene.sceneView.loadAlbumTextureNow(sceneState.getActivity(), lad);
				MainScene.getPlaneActionOf(scene).setViewAlbumAfterReload(lad);
				if (autoOpen) {
					ArtistItem wow = (ArtistItem) (lad).getParent();
					MainScene.getPlaneActionOf(scene).clearArtist();
					MainScene.getPlaneActionOf(scene).showArtist(wow); // rebuild artist album view activity
				}
			}

		} else if (MainScene.getPlaneActionOf(scene).getSceneMode() == PlaneAction.SceneMode.BROWSE) {
			if (autoOpen) {
				AlbumEntity lad = scene.sceneController.findAlbumForAlbum(album);
				if (lad == null) {
					// simply return to Main Level
					MainScene.getPlaneActionOf(scene).clearArtist();
					MainScene.getPlaneActionOf(scene).resetZoom(sceneState);
				} else {
					try {
						ArtistItem wow = (ArtistItem) (lad).getParent();
						MainScene.getPlaneActionOf(scene).clearArtist();
						MainScene.getPlaneActionOf(scene).showArtist(wow); // rebuild artist album view activity
					} catch (NullPointerException ne) {
						// something went wrong - return to Main Level
						MainScene.getPlaneActionOf(scene).clearArtist();
						MainScene.getPlaneActionOf(scene).resetZoom(sceneState);
					}
				}
			}
		}

		scene.overlayController.setEnabled(true);
	}
}
