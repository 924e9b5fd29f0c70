package unnamed;

import android.content.res.Configuration;

import com.belmenix.nplayer_1.common.MusicAlbum;
import com.belmenix.nplayer_1.glscreen.MainScene;
import com.belmenix.nplayer_1.glscreen.camera.PlaneAction$SceneMode;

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
		sceneState.releaseResources();
		sceneState.clearSprites();
		sceneState.resetLayout();
		sceneState.resetModel(); // before we create model

		// setup correct scaling that would allow
		// user to see whole image
		if (scene.sceneView.getTexture() != null) {
			TextureHandle vh = new TextureHandle(0f, 0f, scene.sceneView.getTexture(), scene.getScreenInfo());
			// make sure we can see the whole texture
			if (MainScene.BITMAP_WIDTH > vh.getWidth() || MainScene.BITMAP_HEIGHT > vh.getHeight()) {
				// we need to check if we are dealing with x or y
				// borders
				float twr = MainScene.BITMAP_WIDTH / vh.getWidth();
				float thr = MainScene.BITMAP_HEIGHT / vh.getHeight();
				float width_ratio = ((twr - 1f) * scene.camera.getZoomFactor()) + 1f;
				float height_ratio = ((thr - 1f) * scene.camera.getZoomFactor()) + 1f;
				if (twr * vh.getHeight() >= MainScene.BITMAP_HEIGHT)
					vh.setZoom(width_ratio);
				else
					vh.setZoom(height_ratio);
			}
			sceneState.setModel(new ViewportAction(vh));
		} else {
			sceneState.setModel(new ZeroPoint(0f, 0f, 0f));
		}

		// release memory and reinitialize
		scene.camera.releaseMemory();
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

		MainScene.getPlaneActionOf(scene).setAlbumPlane(scene.sceneController);
		MainScene.getLoadingTask(scene).setAlbumPlane(scene.sceneController);
		scene.sceneController.layout(scene.getScreenInfo());

		if (scene.sceneController.getAlbums().size() == 0) {
			MainScene.addNoMusicLabelTo(scene, sceneState);
		}

		MainScene.getLoadingTask(scene).start();

		scene.sceneController.recalculateZoom(sceneState); // we have to recalculate
												// zoom
		scene.camera.setContentWidth(scene.sceneController.getContentWidth());
		scene.camera.setContentHeight(scene.sceneController.getContentHeight());
		scene.camera.recalculateBounds();
		scene.camera.updateController();

		if (MainScene.getPlaneActionOf(scene).getMode() == PlaneAction$SceneMode.VIEW) { // we are in viewing
																// mode
			AlbumEntity lad = scene.sceneController.findAlbumForAlbum(album);
			if (lad == null) {
				// album not found, so we reset the view
				MainScene.getPlaneActionOf(scene).resetView();
				if (autoOpen) {
					MainScene.getPlaneActionOf(scene).prepareTransition();
				}
			} else {
				scene.sceneView.restoreImage(sceneState.getActivity(), lad);
				MainScene.getPlaneActionOf(scene).setCurrentAlbum(lad);
				if (autoOpen) {
					ArtistItem wow = (ArtistItem) (lad).getParent();
					MainScene.getPlaneActionOf(scene).prepareTransition();
					MainScene.getPlaneActionOf(scene).openArtist(wow); // rebuild artist album view activity
				}
			}

		} else if (MainScene.getPlaneActionOf(scene).getMode() == PlaneAction$SceneMode.BROWSE) {
			if (autoOpen) {
				AlbumEntity lad = scene.sceneController.findAlbumForAlbum(album);
				if (lad == null) {
					// simply return to Main Level
					MainScene.getPlaneActionOf(scene).prepareTransition();
					MainScene.getPlaneActionOf(scene).returnToMainLevel((ActivityHolder) scene.getParentHolder()
							.getActivity());
				} else {
					try {
						ArtistItem wow = (ArtistItem) (lad).getParent();
						MainScene.getPlaneActionOf(scene).prepareTransition();
						MainScene.getPlaneActionOf(scene).openArtist(wow); // rebuild artist album view activity
					} catch (NullPointerException ne) {
						// something went wrong - return to Main Level
						MainScene.getPlaneActionOf(scene).prepareTransition();
						MainScene.getPlaneActionOf(scene).returnToMainLevel((ActivityHolder) scene.getParentHolder()
								.getActivity());
					}
				}
			}
		}

		boolean shouldContinue = MainScene.getPlaneActionOf(scene).bindScene(scene);
		scene.onSceneReady(shouldContinue);
		scene.renderLoop.setRunning(true);
	}
}
