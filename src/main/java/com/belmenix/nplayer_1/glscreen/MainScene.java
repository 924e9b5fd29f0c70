/*
 * Main album scene built on BaseScrollableScreen. r() creates the texture manager and PlaneAction.
 * s() then loads textures and creates the AlbumPlane controller and the TextureGeneratorThread.
 * j() assembles the scene, scales its background, fits the camera to the laid-out content and
 * starts that thread. Each of these steps depends on the one before. Afterwards the scene builds a
 * SceneInitTask on onDatabaseChanged and a SceneLoadTask on onEmpty. clearSceneState and p()
 * release what these steps created.
 */
package com.belmenix.nplayer_1.glscreen;

import android.content.res.Configuration;

import com.belmenix.nplayer_1.common.MusicAlbum;
import com.belmenix.nplayer_1.glscreen.camera.PlaneAction;
import com.belmenix.nplayer_1.glscreen.camera.PlaneAction.SceneMode;

import org.andengine.util.HorizontalAlign;

import unnamed.ActivityHolder;
import unnamed.AlbumArtCache;
import unnamed.AlbumListenerHub;
import unnamed.AlbumPlane;
import unnamed.AnimationController;
import unnamed.AnimationLoop;
import unnamed.ComponentBase;
import unnamed.DatabaseChangedListener;
import unnamed.EmptyLoopListener;
import unnamed.Logger;
import unnamed.RunnableQueue;
import unnamed.SceneInitTask;
import unnamed.SceneLoadTask;
import unnamed.SceneState;
import unnamed.SceneTextureManager;
import unnamed.SceneTouchListener;
import unnamed.TextFormat;
import unnamed.TextLabel;
import unnamed.TextureGeneratorThread;
import unnamed.TextureHandle;
import unnamed.UpdateHandler2;
import unnamed.ViewportAction;
import unnamed.ZeroPoint;

public abstract class MainScene
		extends BaseScrollableScreen
		implements DatabaseChangedListener, EmptyLoopListener
{
	public AlbumPlane sceneController;
	public SceneTextureManager sceneView;
	
	private TextLabel noMusicLabel;
	
	/**
	 * RunnableQueue registered as an update handler in j(). onEmpty posts to it, so it is usable
	 * only between j() and clearSceneState, which nulls it.
	 */
	private RunnableQueue backgroundLayer;
	private AnimationLoop backgroundUpdater;
	private TextureGeneratorThread loadingTask;
	
	private PlaneAction planeAction;
	
	// ===========================================================
	// Getter & Setter
	// ===========================================================   
	
	public static PlaneAction getPlaneActionOf(MainScene mainScene)
	{
		return mainScene.planeAction;
	}
	
	public static void setLoadingTask(MainScene mainScene,
			TextureGeneratorThread loadingTask)
	{
		mainScene.loadingTask = loadingTask;
	}
	
	public static TextureGeneratorThread getLoadingTask(MainScene mainScene)
	{
		return mainScene.loadingTask;
	}
	
	public SceneTextureManager getSceneView()
	{
		return this.sceneView;
	}
	
	// ===========================================================
	// Lifecycle
	// ===========================================================
	
	@Override
	public void p()
	{
		super.p();
		Logger.debug("DebugState", "MainScene: onDestoryResources");
		
		ActivityHolder scene = (ActivityHolder)q.c();
		scene.detachChildren();
		scene.clearTouchAreas();
		scene.clearUpdateHandlers();
		scene.clearModifiers();
		scene.setSceneTouchListener((SceneTouchListener)null);
		scene.clearBackground();
		scene.resetState();
		scene.dispose();
	}
	
	/**
	 * Releases what r(), s() and j() set up. camera and sceneView are nulled afterwards, so a
	 * repeated call skips them. Removing this from AlbumArtCache undoes the addListener made in
	 * j().
	 */
	public void clearSceneState()
	{
		if (r != null)
		{
			r.setOnTouchListener(null);
		}
		SceneState.getInstance().setRenderSurface(null);
		
		if (sceneController != null)
		{
			sceneController.dispose();
		}
		if (camera != null)
		{
			camera.dispose();
			camera = null;
		}
		AlbumListenerHub.getInstance().clear();
		
		if (overlayController != null)
		{
			overlayController.dispose();
		}
		
		AlbumPlane.reset();
		
		if (planeAction != null)
		{
			planeAction.release();
		}
		
		if (sceneView != null)
		{
			sceneView.releaseResources();
			sceneView = null;
		}
		
		backgroundLayer = null;
		
		AlbumArtCache.getInstance().removeListener((DatabaseChangedListener)this);
	}
	
	@Override
	protected void r()
	{
		super.r();
		Logger.debug("DebugState", "MainScene: onSetContentView");
		// Both objects built here are read by s(), so this must run before it.
		sceneView = new SceneTextureManager(this,
				q.h(), q.i());
		planeAction = new PlaneAction(this, q);
		
	}
	
	@Override
	protected void s()
	{
		// Needs sceneView and planeAction from r(). The loading thread is only created and
		// configured here; j() starts it after sceneController.buildLayout.
		Logger.debug("DebugState", "MainScene: onCreateResources");
		F().a(AnimationController.getInstance());
		loadingTask = new TextureGeneratorThread(this, sceneView);
		loadingTask.setPriority(Thread.MAX_PRIORITY);
		
		// Portrait gets 6; every other orientation gets 10.
		int scrollZoomFactor =
			getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ?
					6 : 10;
		
		sceneController =
			new AlbumPlane(this, sceneView,
					planeAction, this.camera, scrollZoomFactor);
		
		planeAction.setAlbumResolver(sceneController);
		
		loadingTask.setSource(sceneController);
		
		backgroundUpdater = new AnimationLoop(q);
		// Starts paused; j() registers it with the scene.
		backgroundUpdater.setPaused(true);
		sceneView.setRenderSurface(r);
		sceneView.loadStaticTextures(this);
		sceneView.loadFont(this);
	}
	 
	@Override
	public ComponentBase j()
	{
		Logger.debug("DebugState", "MainScene: onCreateScene");
		
		// initialize the parent
		final ComponentBase scene = super
				.j();
		backgroundLayer = new RunnableQueue();
		
		scene.registerUpdateHandler(backgroundLayer);
		if (sceneView.getBackgroundTexture() != null)
		{
			final TextureHandle background = new TextureHandle(
					0,
					0,
					sceneView.getBackgroundTexture(),
					D());
			
			float scaleWidthFactor = 0;
			float scaleHeightFactor = 0;
			
			// The background is scaled only when the screen is larger than the texture in either
			// dimension; otherwise setScale is not called.
			if (screenWidth > background.getWidth() ||
				screenHeight > background.getHeight())
			{
				float screenWidthFactor = screenWidth
						/ background.getWidth();
				float screenHeightFactor = screenHeight
						/ background.getHeight();
				
				// Only the part above 1 is multiplied by density. For a 960 x 1200 screen, a 480 x
				// 600 texture and density 1.5, both factors are 2 and become (2 - 1) * 1.5 + 1 =
				// 2.5.
				scaleWidthFactor = (screenWidthFactor - 1) * camera.getDensityScale() + 1;
				scaleHeightFactor = (screenHeightFactor - 1) * camera.getDensityScale() + 1;
				
				float currentHeight = screenWidthFactor * background.getHeight();
				
				// The width factor is used if scaling by width already covers the screen height,
				// otherwise the height factor. In the example, 2 * 600 = 1200 >= 1200, so the
				// width-based 2.5 is used.
				if (currentHeight >= screenHeight)
				{
					background.setScale(scaleWidthFactor);
				}
				else
				{
					background.setScale(scaleHeightFactor);
				}
				
			}
			
			scene.setBackground(new ViewportAction(background));
		}
		else
		{
			scene.setBackground(new ZeroPoint(0, 0, 0));
		}
		
		// The layout must be built before the empty check and before the camera reads the content
		// size below.
		sceneController.buildLayout(D());
		
		if (sceneController.getArtistBlocks().size() == 0)
		{
			addNoMusicLabel(scene);
		}
		
		SceneState renderState = SceneState.getInstance();
		renderState.setRenderSurface(r);
		// A Thread can be started only once, so each j() call needs a loadingTask that has not
		// been started; setLoadingTask can supply one.
		loadingTask.start();
		
		sceneController.addToRenderList(scene);
		
		// -----------
		// Camera configuration
		camera.setBoundsWidth(sceneController.getContentWidth());
		camera.setBoundsHeight(sceneController.getContentHeight());
		camera.updateBounds();
		camera.setActive(true);
		// The camera bounds follow the laid-out content and the view starts at its centre: content
		// of 2000 x 1600 gives a centre of (1000, 800).
		camera.setCenter(sceneController.getContentWidth() / 2,
				sceneController.getContentHeight() / 2);
		camera.applyCenter();
		
		scene.registerUpdateHandler(backgroundUpdater);
		scene.registerUpdateHandler((UpdateHandler2)camera);
		
		scene.registerUpdateHandler(renderState);
		scene.prepare();
		
		E().a(SceneState.getInstance());
		
		// Balanced by removeListener in clearSceneState.
		AlbumArtCache.getInstance().addListener((DatabaseChangedListener)this);
		
		return scene;
	}
	
	@Override
	public void t()
	{ 
		super.t();
		SceneState.getInstance().refresh();
	}
	
	// ===========================================================
	// Methods
	// ===========================================================
	
	public PlaneAction getPlaneAction()
	{
		return this.planeAction;
	}
	
	public AlbumPlane getSceneController()
	{
		return this.sceneController;
	}
	
	@Override
	public void onDatabaseChanged()
	{
		Logger.debug("DebugState", "MainScene: onDatabaseChanged");
		
		this.a(new SceneInitTask(this));
		
		SceneState.getInstance().requestRender();
	}
	
	@Override
	public void onEmpty()
	{
		boolean hasAlbums = false;
		overlayController.setEnabled(false);
		ActivityHolder scene = (ActivityHolder)q.c();
		MusicAlbum songsOfAlbum;
		
		// Chooses the album for the load task. VIEW mode takes the viewed album, BROWSE mode takes
		// the artist's first album if there is one, and any other case gets null. hasAlbums is
		// true only when the viewed artist has at least one album.
		if (planeAction.getSceneMode() == SceneMode.VIEW && planeAction.getViewAlbum() != null)
		{
			songsOfAlbum = planeAction.getViewAlbum().getAlbum();
			
			if (planeAction.getViewArtist() != null
					&& planeAction.getViewArtist().getAlbums() != null
					&& planeAction.getViewArtist().getAlbums().size() > 0)
			{
				hasAlbums = true;
			}
			
		}
		else if (planeAction.getSceneMode() == SceneMode.BROWSE)
		{
			if (planeAction.getViewArtist() != null
					&& planeAction.getViewArtist().getAlbums() != null
					&& planeAction.getViewArtist().getAlbums().size() > 0)
			{
				songsOfAlbum = (MusicAlbum)planeAction.getViewArtist().getAlbums().get(0);
				hasAlbums = true;
			}
			else
			{
				songsOfAlbum = null;
			}
			
		}
		else
		{
			songsOfAlbum = null;
		}
		
		SceneLoadTask task = new SceneLoadTask(this,
				scene, songsOfAlbum,
				hasAlbums);
		// Runs later through backgroundLayer, which j() registered as an update handler.
		backgroundLayer.post(task);
		
		SceneState.getInstance().requestRender();
	}
	
	public void setPlayControlsEnabled(boolean playControlsEnabled)
	{
	}
	
	public static void addNoMusicLabelTo(MainScene mainScene,
			final ComponentBase pScene)
	{
		mainScene.addNoMusicLabel(pScene);
	}
	
	private void addNoMusicLabel(final ComponentBase pScene)
	{
		// Needs the font that s() loads into sceneView. The label is placed at (-150, 0) and drawn
		// at 1.5 times its size.
		noMusicLabel = new TextLabel(
				-150, 0, this.sceneView.getFont(),
				"No music files\nfound", new TextFormat(HorizontalAlign.CENTER),
				D());
		noMusicLabel.setScale(1.5f);
		pScene.attachChild(noMusicLabel);
	}
	
}
