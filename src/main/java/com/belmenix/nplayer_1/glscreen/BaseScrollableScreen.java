/*
 * Base activity for a zoomable, scrollable scene: it builds the MotionTarget camera and engine
 * options, sizes the surrounding Android panels for the current orientation, and turns scene
 * touches into camera motion. Every touch reaches onSceneTouch, which feeds the PinchDetector
 * first and then, unless a pinch is in progress, the SurfaceScrollTracker and InertiaDetector.
 * Scroll and pinch callbacks come back into the onScroll and onPinch methods here, which move or
 * zoom the camera. The static screen sizes set by updateScreenSize are shared with the layout
 * helpers and subclasses. The camera must exist before onCreate lays out the panels, and j()
 * creates the controllers before it passes the InertiaDetector to q.a.
 */
package com.belmenix.nplayer_1.glscreen;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.common.FontTextView;
import com.belmenix.nplayer_1.glscreen.camera.PlaneAction;

import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.andengine.engine.options.WakeLockOptions;
import org.andengine.ui.activity.SimpleLayoutGameActivity;
import org.miscwidgets.widget.ImageViewImp;
import org.miscwidgets.widget.Panel;

import unnamed.ActivityHolder;
import unnamed.ComponentBase;
import unnamed.CustomToast;
import unnamed.DefaultUpdateHandler;
import unnamed.InertiaDetector;
import unnamed.Logger;
import unnamed.MotionTarget;
import unnamed.MultiTouchCheck;
import unnamed.OverlayController;
import unnamed.PinchDetector;
import unnamed.PinchListener;
import unnamed.SceneState;
import unnamed.SceneTouchEvent;
import unnamed.SceneTouchListener;
import unnamed.ScreenResolutionPolicy;
import unnamed.ScrollListener;
import unnamed.ScrollTracker;
import unnamed.SurfaceScrollTracker;

public abstract class BaseScrollableScreen
		extends SimpleLayoutGameActivity implements SceneTouchListener, PinchListener,
		ScrollListener
{
	/**
	 * Static, so every instance and subclass sees the same values; these defaults hold only until
	 * updateScreenSize overwrites them with the real display size.
	 */
	public static int screenWidth = 480;
	public static int screenHeight = 700;
	public static int statusBarHeight = 25;
	
	protected PinchDetector touchDetector;
	
	public MotionTarget camera;
	
	/**
	 * InertiaDetector bound to the camera; it is switched off during pinches and whenever a touch
	 * arrives while the camera is animating.
	 */
	protected InertiaDetector cameraHelper;
	
	public OverlayController overlayController;
	
	/**
	 * Zoom factor captured when a pinch starts; pinch factors are multiplied onto it rather than
	 * onto the current zoom, so each pinch scales from its own starting value.
	 */
	protected float savedZoom;
	protected SurfaceScrollTracker scrollController;
	
	/**
	 * Reads the raw display size, then takes a 25 dp status bar, rounded up to whole pixels, off
	 * the height. At density 1.5 on an 800 px tall display, statusBarHeight = ceil(37.5) = 38 and
	 * screenHeight = 762.
	 */
	protected void updateScreenSize()
	{
		Display display = ((WindowManager)getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenWidth = display.getWidth();
		statusBarHeight = (int)Math.ceil((25 * getResources()
				.getDisplayMetrics().density));
		screenHeight = display.getHeight() - statusBarHeight;
		
		Logger.debug("DebugState", "New Camera size. Width = " + screenWidth
				+ " Height = " + screenHeight);
	}
	
	/**
	 * Sizes the screen first because the camera is built from screenWidth and screenHeight. The
	 * camera gets zoom limits 0.24 to 0.66667 and starts at the lower limit, centred on (800,
	 * 800). The toasts only inform the user: the same engine options are returned whether or not
	 * multi-touch is present.
	 */
	@Override
	public EngineOptions g()
	{
		Logger.debug("DebugState", "BaseScrollableScreen: onCreateEngineOptions");
		
		PlaneAction.setScreenOrientation(this, true);
		
		updateScreenSize();
		
		camera = new MotionTarget(this, 0, 0, screenWidth, screenHeight);
		camera.setZoomLimits(0.24f, 0.66667f);
		camera.setBoundsMargin(-100, 100);
		camera.setBoundsEnabled(true);
		camera.setCenter(800, 800);
		// Records the configuration orientation, which onCreate later reads back to choose the
		// landscape or portrait panel layout.
		camera.setOrientation(getResources().getConfiguration().orientation);
		camera.setZoomFactor(0.24f);
		
		final EngineOptions engineOptions = new EngineOptions(false,
				ScreenOrientation.FULL_SENSOR, new ScreenResolutionPolicy(), camera);
		engineOptions.a(WakeLockOptions.NOTHING);
		
		if (MultiTouchCheck.isSupported(this))
		{
			if (!MultiTouchCheck.isDistinctSupported(this))
			{
				CustomToast.makeToastWithGravity(
						this,
						"MultiTouch detected, but your device has problems distinguishing between fingers.",
						Toast.LENGTH_LONG, Gravity.BOTTOM).show();
			}
		}
		else
		{
			CustomToast.makeToastWithGravity(
					this,
					"Sorry your device does NOT support MultiTouch!\n\n(Falling back to SingleTouch.).",
					Toast.LENGTH_LONG, Gravity.BOTTOM).show();
		}
		return engineOptions;
	}
	
	@Override
	public synchronized void i()
	{
		super.i();
		// Runs the superclass step first, then calls setScreenOrientation with false, the
		// counterpart of the true call made in g().
		PlaneAction.setScreenOrientation(this, false);
	}
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState)
	{
		super.onCreate(pSavedInstanceState);
		Logger.debug("DebugState", "BaseScrollableScreen: onCreate");
		// Needs camera to have been built by g() before this point, otherwise this is a
		// NullPointerException. The value 2 equals Configuration.ORIENTATION_LANDSCAPE; every
		// other value, undefined included, gets the portrait layout.
		if (camera.getOrientation() == 2)
		{
			Logger.debug("TAG", "Starting in Landscape mode");
			layoutLandscapePanels(this, camera);
		}
		else
		{
			Logger.debug("TAG", "Starting in Portrait mode");
			layoutPortraitPanels(this, camera);
		}
		
	}
	
	/**
	 * Static and driven only by its arguments, so any activity whose layout has these ids can call
	 * it. Every lookup is cast and used without a null check, so each id must be present. Sizes
	 * are dp values turned into pixels by the density scale and truncated: at density 2 the album
	 * side is 400, padding 10, the caption strip 70 and the bottom padding 120.
	 */
	public static void layoutLandscapePanels(final Activity context,
			MotionTarget camera)
	{
		FrameLayout panelRight = (FrameLayout)context
				.findViewById(R.id.panel_right);
		FrameLayout panelBottom = (FrameLayout)context
				.findViewById(R.id.panel_bottom);
		FontTextView textCurrentAlbum = (FontTextView)context
				.findViewById(R.id.max_album_text);
		ImageViewImp currentAlbum_frame = (ImageViewImp)context
				.findViewById(R.id.max_album_frame);
		RelativeLayout.LayoutParams par;
		
		LinearLayout landscapeButtons = (LinearLayout)context
				.findViewById(R.id.landscape_buttons);
		FrameLayout playLandscapePanel = (FrameLayout)context
				.findViewById(R.id.panel_play_landscape);
		
		float dpToDp = camera.getDensityScale();
		
		final int dShadowWidth = 1;
		final int dBigAlbumHeight = (int)(200 * dpToDp);
		
		final int padding = (int)(5 * dpToDp);
		final int dPlayButtonsHeight = (int)(35 * dpToDp);
		final int itemSelector_BOTTOM_PADDING = (int)(60 * dpToDp);
		
		// Scaled by the camera's screen scale, not by density like the other sizes.
		final int dSongListRightMargin = (int)(55 * camera.getScreenScale());
		
		{
			par = (RelativeLayout.LayoutParams)currentAlbum_frame
					.getLayoutParams();
			par.setMargins(padding, padding, 0, 0);
			// One extra pixel for the shadow: at density 2 the frame is 401 x 401, placed at (10,
			// 10).
			par.width = dShadowWidth + dBigAlbumHeight;
			par.height = dShadowWidth + dBigAlbumHeight;
		}
		{
			par = (RelativeLayout.LayoutParams)textCurrentAlbum.getLayoutParams();
			par.width = dBigAlbumHeight - 2;
			par.height = dPlayButtonsHeight;
			// Puts the caption along the bottom edge of the album: its top margin is padding +
			// album - strip, 10 + 400 - 70 = 340 at density 2.
			par.setMargins(padding + 1, padding + dBigAlbumHeight
					- dPlayButtonsHeight, 0, 0);
		}

		{
			// In landscape the list column sits to the right of the album: left padding 410 at
			// density 2.
			panelBottom.setPadding(padding + dBigAlbumHeight, padding, 0,
					itemSelector_BOTTOM_PADDING);
			{
				View list = panelBottom.findViewById(R.id.list);
				list.getLayoutParams().width = dBigAlbumHeight - 1;
				
			}
		}
		{
			
			// Skips two album widths, past the album and the list column: 810 px at density 2.
			panelRight.setPadding(padding + dBigAlbumHeight + dBigAlbumHeight,
					padding, padding,
					itemSelector_BOTTOM_PADDING);
		}
		
		{
			
			// Uses the static screenWidth, so the result depends on updateScreenSize having run.
			playLandscapePanel
					.setPadding(screenWidth / 2, 0, 0, dSongListRightMargin);
		}
		
		{
			// The buttons start below the album, at padding + album height, and take the album's
			// width.
			RelativeLayout.LayoutParams buttonsParams = (RelativeLayout.LayoutParams)landscapeButtons
					.getLayoutParams();
			//landscape buttons
			buttonsParams.setMargins(padding,
					padding + dBigAlbumHeight, 0, itemSelector_BOTTOM_PADDING);
			buttonsParams.width = dBigAlbumHeight;
		}
	}
	
	/**
	 * Portrait counterpart: the album frame and caption are sized the same way, but the list sits
	 * below the album instead of beside it and the bottom padding is 80 dp instead of 60. The
	 * landscape buttons and the landscape play panel are not resized here.
	 */
	public static void layoutPortraitPanels(final Activity context,
			MotionTarget camera)
	{
		FrameLayout panelRight = (FrameLayout)context
				.findViewById(R.id.panel_right);
		FrameLayout panelBottom = (FrameLayout)context
				.findViewById(R.id.panel_bottom);
		FontTextView textCurrentAlbum = (FontTextView)context
				.findViewById(R.id.max_album_text);
		ImageViewImp currentAlbum_frame = (ImageViewImp)context
				.findViewById(R.id.max_album_frame);
		RelativeLayout.LayoutParams par;
		Panel slidingPanel = (Panel)context
				.findViewById(R.id.slider_play_landscape);
		
		float dpToDp = camera.getDensityScale();
		
		final int dShadowWidth = 1;
		final int dBigAlbumHeight = (int)(200 * dpToDp);
		
		final int padding = (int)(5 * dpToDp);
		final int dPlayButtonsHeight = (int)(35 * dpToDp);
		final int itemSelector_BOTTOM_PADDING = (int)(80 * dpToDp);
		
		{
			par = (RelativeLayout.LayoutParams)currentAlbum_frame
					.getLayoutParams();
			par.setMargins(padding, padding, 0, 0);
			par.width = dShadowWidth + dBigAlbumHeight;
			par.height = dShadowWidth + dBigAlbumHeight;
		}
		{
			par = (RelativeLayout.LayoutParams)textCurrentAlbum.getLayoutParams();
			par.width = dBigAlbumHeight - 2;
			par.height = dPlayButtonsHeight;
			par.setMargins(padding + 1, padding + dBigAlbumHeight
					- dPlayButtonsHeight, 0, 0);
		}

		// Hide slider play landscape
		slidingPanel.a(false, false);
		
		{
			//overlay
			panelBottom.setPadding(padding, padding + dBigAlbumHeight, 0,
					itemSelector_BOTTOM_PADDING);
			View list = panelBottom.findViewById(R.id.list);
			list.getLayoutParams().width = dBigAlbumHeight - 1;
		}
		{
			// Left padding skips only one album width, 410 px at density 2, because the list is
			// below the album rather than beside it.
			panelRight.setPadding(padding + dBigAlbumHeight,
					padding, padding,
					itemSelector_BOTTOM_PADDING);
		}
		
	}
	
	/**
	 * Order matters: setupControllers creates cameraHelper, so it must run before
	 * q.a(cameraHelper), which would otherwise receive null.
	 */
	@Override
	protected ComponentBase j()
	{
		Logger.debug("DebugState", "BaseScrollableScreen: onCreateScene");
		q.a(new DefaultUpdateHandler());
		
		ActivityHolder scene = new ActivityHolder(this);
		scene.init();
		
		setupControllers(scene);
		
		q.a(cameraHelper);
		return scene;
	}
	
	/**
	 * Creates the gesture helpers that onSceneTouch relies on. overlayController wraps the same
	 * PinchDetector instance, and cameraHelper drives the shared camera. Registering this as the
	 * scene touch listener is what routes every touch into onSceneTouch.
	 */
	private void setupControllers(ActivityHolder scene)
	{
		touchDetector = new PinchDetector(this);
		
		overlayController = new OverlayController(touchDetector);
		cameraHelper = new InertiaDetector(camera);
		scrollController = new SurfaceScrollTracker(this);
		
		ActivityHolder.bindModel(scene, overlayController);
		
		scene.setSceneTouchListener(this);
		
	}
	
	// ===========================================================
	// Hijack touch controls
	// ===========================================================
	
	@Override
	public boolean onSceneTouch(ComponentBase pScene,
			SceneTouchEvent pSceneTouchEvent)
	{
		// A touch while the camera is animating disables inertia; otherwise the shared SceneState
		// is marked visible.
		if (!camera.isAnimating())
		{
			SceneState.getInstance().setVisible(true);
		}
		else
		{
			cameraHelper.setEnabled(false);
		}
		
		// touchDetector is null until setupControllers runs; in that case events go straight to
		// scrolling and inertia.
		if (touchDetector != null)
		{
			
			// The pinch detector sees the event first, so isZooming already reflects this event.
			touchDetector.onTouchEvent(pSceneTouchEvent);
			if (touchDetector.isZooming() == false)
			{
				// A new finger-down re-enables the helpers that a previous pinch switched off;
				// without it, scrolling would stay disabled after the first zoom.
				if (pSceneTouchEvent.isActionDown())
				{
					scrollController.setEnabled(true);
					cameraHelper.setEnabled(true);
					
					overlayController.setEnabled(true);
				}
				scrollController.onTouchEvent(pSceneTouchEvent);
				cameraHelper.onTouchEvent(pSceneTouchEvent);
			}
			else
			{
				// During a pinch, scrolling, inertia and the overlay are off and any running
				// camera scroll is stopped, so panning does not compete with the zoom.
				scrollController.setEnabled(false);
				cameraHelper.setEnabled(false);
				
				overlayController.setEnabled(false);
				camera.stopScroll();
				
			}
		}
		else
		{
			scrollController.onTouchEvent(pSceneTouchEvent);
			cameraHelper.onTouchEvent(pSceneTouchEvent);
		}
		
		// Every event is reported as consumed.
		return true;
	}
	
	// ===========================================================
	// Scrolling
	// ===========================================================
	
	@Override
	public void onScrollStarted(ScrollTracker pScollDetector, int pPointerID,
			float pDistanceX, float pDistanceY)
	{
		// The overlay stays disabled for the whole drag and is re-enabled in onScrollFinished.
		camera.startScroll();
		
		overlayController.setEnabled(false);
	}
	
	@Override
	public void onScrollFinished(ScrollTracker pScollDetector, int pPointerID,
			float pDistanceX, float pDistanceY)
	{
		camera.stopScroll();
		overlayController.setEnabled(true);
	}
	
	@Override
	public void onScroll(ScrollTracker pScollDetector, int pPointerID,
			float pDistanceX, float pDistanceY)
	{
		// Turns finger movement in pixels into scene units and moves the camera the opposite way,
		// so the content follows the finger. A 30 px drag at zoom 0.5 and density 1.5 gives
		// scrollBy(-30 / 0.5 / 1.5) = -40.
		float scale = camera.getZoomFactor();
		camera.scrollBy(-pDistanceX / scale /
				camera.getDensityScale(), -pDistanceY / scale /
				camera.getDensityScale());
	}
	
	// ===========================================================
	// Pinch
	// ===========================================================
	
	@Override
	public void onPinchStarted(PinchDetector pPinchZoomDetector,
			SceneTouchEvent pTouchEvent)
	{
		savedZoom = camera.getZoomFactor();
		camera.startZoom();
	}
	
	@Override
	public void onPinch(PinchDetector pPinchZoomDetector,
			SceneTouchEvent pTouchEvent,
			float pZoomFactor)
	{
		// A savedZoom of 0.3 and a pinch factor of 2 set the zoom to 0.6.
		camera.setZoomFactor(savedZoom * pZoomFactor);
	}
	
	@Override
	public void onPinchFinished(PinchDetector pPinchZoomDetector,
			SceneTouchEvent pTouchEvent,
			float pZoomFactor)
	{
		// Applies the final factor once more before finishZoom, so the last pinch value is not
		// lost.
		camera.setZoomFactor(savedZoom * pZoomFactor);
		camera.finishZoom();
	}
	
}
