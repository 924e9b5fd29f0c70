/*
 * Keeps an album browser's Android views in step with an animated scene as it moves between
 * BROWSE, VIEW and PLAY modes. The constructor finds the views, sets up the panels, fades,
 * adapters and click listeners, and creates a PlaneHandler on the main looper. Each scene method
 * checks the mode, the shared AnimationLoop and the animating flag, then calls
 * beginAnimation(true). It then hands an animation or panel action, built with this, to
 * AnimationLoop or a Panel, and posts numbered messages to the handler. The state in viewAlbum,
 * viewArtist and nextAlbum is guarded by static locks that every instance shares, and static
 * accessors let those helper objects reach the private fields. setAlbumResolver must be called
 * before onItemClick or setNextAlbum, and nothing that posts messages may run after release().
 */
package com.belmenix.nplayer_1.glscreen.camera;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.common.MusicAlbum;

import java.util.LinkedList;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.util.debug.Debug;
import org.andengine.util.system.SystemUtils;
import org.miscwidgets.widget.ImageViewImp;
import org.miscwidgets.widget.Panel;

import unnamed.ActionQueue;
import unnamed.ActivityHolder;
import unnamed.EnqueueAlbumClickListener;
import unnamed.PlayAlbumClickListener;
import unnamed.AlbumArtManager;
import unnamed.AlbumEntity;
import unnamed.AlbumGridAdapter;
import unnamed.AlbumPlane;
import unnamed.AlbumSwitchListener;
import unnamed.AnimatedPlaneAction;
import unnamed.Animation2;
import unnamed.AnimationLoop;
import unnamed.AppUtils;
import unnamed.ArtistItem;
import unnamed.BrowseAlbumAction;
import unnamed.ClearSelectionCallback;
import unnamed.DeadLockRunnable;
import unnamed.HideViewPanelListener;
import unnamed.LayoutBoundsCallback;
import unnamed.Logger;
import unnamed.MotionTarget;
import unnamed.PlayAlbumAction;
import unnamed.PlayAlbumAction2;
import unnamed.PlaneHandler;
import unnamed.QueueAdapter;
import unnamed.ReleaseQueueAction;
import unnamed.ResetFlagPanelListener;
import unnamed.ResetStateCallback;
import unnamed.ResetStateSecondaryCallback;
import unnamed.ScenePanelAction;
import unnamed.SendMessageCallback;
import unnamed.SendMessageEightCallback;
import unnamed.SendMessageNineCallback;
import unnamed.ShowAlbumAction;
import unnamed.ShowAlbumPanelAction;
import unnamed.ShowArtistAction;
import unnamed.ShowDialogAction;
import unnamed.ShowQueuePanelAction;
import unnamed.SlideInAnimation;
import unnamed.UnzoomArtistAction;

/**
 * Acts as the album list's item click listener (registered in the constructor) and owns the scene
 * state; most entry points return quietly when a precondition fails, logging a warning rather than
 * throwing.
 */
public class PlaneAction implements AdapterView.OnItemClickListener
{
	/**
	 * Only animateToPlayMode, setNextAlbumAndMode and the static setSceneMode change the mode
	 * besides showAlbumWithMenus and setViewAlbumAfterReload, which both set VIEW together with a
	 * non-null viewAlbum.
	 */
	public enum SceneMode
	{
		BROWSE, VIEW, PLAY
	}

	private Activity activity;
	private int orientation; //Current orientation of the device
	/**
	 * Written and read only through the static setActiveView/getActiveView accessors.
	 */
	private View activeView;
	/**
	 * Taken from the engine in the constructor; showAlbumWithMenus resets its motion, showArtist
	 * locks it and clearArtistSelection unlocks it again.
	 */
	private MotionTarget scene;
	/**
	 * Bound to the main looper, so messages posted from any thread are handled on the UI thread;
	 * set to null by release().
	 */
	private Handler handler;

	private LinearLayout portraitButtons;
	private LinearLayout landscapeButtons;

	private ImageViewImp albumFrame;
	private TextView albumText;
	private RelativeLayout landControls;
	private RelativeLayout miniControls;
	private RelativeLayout standardControls;
	private ListView trackList;
	private ListView albumList;
	private Panel tracksPanel;
	private Panel rightControlsPanel;
	private Panel playLandscapePanel;
	private LinearLayout playAllButton;
	private LinearLayout enqueueAllButton;
	private LinearLayout playAllButtonAlt;
	private LinearLayout enqueueAllButtonAlt;
	private AlphaAnimation albumFadeIn;
	private AlphaAnimation albumFadeOut;
	private AlphaAnimation artistFadeIn;
	private AlphaAnimation artistFadeOut;
	/**
	 * Raw list of tracks fetched from AlbumArtManager whenever an album is shown, and sent as the
	 * obj of message 6.
	 */
	private LinkedList playlist;

	/**
	 * Guarded by viewAlbumLock; non-null while album details are shown, and animateToPlayMode in
	 * BROWSE mode refuses to run unless it is null.
	 */
	private AlbumEntity viewAlbum;
	/**
	 * Guarded by artistLock; at most one artist is shown at a time, and only clearArtistSelection
	 * or the static setter clears it.
	 */
	private ArtistItem viewArtist;
	/**
	 * Guarded by nextAlbumLock; in PLAY mode setNextAlbum hands the album to the queued action
	 * instead of storing it here.
	 */
	private AlbumEntity nextAlbum;
	/**
	 * Read without any lock by getSceneMode, so a reader on another thread may see a change late.
	 */
	private SceneMode sceneMode = SceneMode.BROWSE; // BROWSE, VIEW or PLAY mode

	/**
	 * Used only by setNextAlbum: for the idle check and, in PLAY mode, to enqueue the transition.
	 */
	private ActionQueue transitionQueue; // The queue of transitions to next album...

	private AlbumGridAdapter albumAdapter;
	private QueueAdapter trackAdapter;

	/**
	 * Assigned only by setAlbumResolver; onItemClick and setNextAlbum dereference it, so it must
	 * be set first.
	 */
	private AlbumPlane albumResolver; //Resolves the albums for the clicked list items

	/**
	 * Together with AnimationLoop.isRunning() it forms the busy gate checked by every entry point
	 * that starts an animation; it changes only through beginAnimation or setAnimating.
	 */
	private volatile boolean animating; //Are we animating anything?


	/**
	 * Static, so every PlaneAction shares them; methods take sceneLock first and then
	 * viewAlbumLock or artistLock inside it, while setNextAlbum takes nextAlbumLock inside the
	 * instance monitor.
	 */
	private static Object sceneLock = new Object();
	private static Object nextAlbumLock = new Object();
	private static Object viewAlbumLock = new Object();
	private static Object artistLock = new Object();


	/**
	 * The activity's content view must already contain every id looked up here; a missing button
	 * id leaves a null that the setOnClickListener calls below dereference.
	 */
	public PlaneAction(Activity activity, Engine engine)
	{
		this.activity = activity;
		// Cached so handleOrientationChange can tell a real rotation from a repeated configuration
		// callback.
		orientation = activity.getResources().getConfiguration().orientation;

		transitionQueue = new ActionQueue(this);

		portraitButtons = (LinearLayout) this.activity.findViewById(R.id.portrait_buttons);
		landscapeButtons = (LinearLayout) this.activity.findViewById(R.id.landscape_buttons);


		albumFrame = (ImageViewImp) this.activity.findViewById(R.id.max_album_frame); //Frame around the small cover
		albumText = (TextView) this.activity.findViewById(R.id.max_album_text); //Text with album name in the small album frame
		landControls = (RelativeLayout) this.activity.findViewById(R.id.controls_land); //Landscape controls bar
		miniControls = (RelativeLayout) this.activity.findViewById(R.id.controls_mini); //Portait mini controls bar
		standardControls = (RelativeLayout) this.activity.findViewById(R.id.controls_standard); //Portrait controls bar

		trackList = (ListView) this.activity.findViewById(R.id.list); //Tracks of album being currently viewed
		albumList = (ListView) this.activity.findViewById(R.id.list_albums);


		tracksPanel = (Panel) this.activity.findViewById(R.id.slider_tracks);
		rightControlsPanel = (Panel) this.activity.findViewById(R.id.slider_rightcontrols);
		playLandscapePanel = (Panel) this.activity.findViewById(R.id.slider_play_landscape);

		tracksPanel.a(true);
		rightControlsPanel.a(true);
		playLandscapePanel.a(true);

		// In portrait the three control bars keep whatever visibility the layout declares; only
		// landscape forces the land bar to be the single visible one.
		if (isLandscape())
		{
			standardControls.setVisibility(View.GONE);
			miniControls.setVisibility(View.GONE);
			landControls.setVisibility(View.VISIBLE);

			tracksPanel.a(2);
		}

		else
		{
			tracksPanel.a(0);
		}

		// Four 600 ms fades built once and never started here; helper classes fetch them through
		// the static getters.
		albumFadeIn = new AlphaAnimation(0f, 1f);
		albumFadeIn.setDuration(600);

		albumFadeOut = new AlphaAnimation(1f, 0f);
		albumFadeOut.setDuration(600);

		artistFadeIn = new AlphaAnimation(0f, 1f);
		artistFadeIn.setDuration(600);

		artistFadeOut = new AlphaAnimation(1f, 0f);
		artistFadeOut.setDuration(600);

		// Cast to MotionTarget; an engine scene of any other type throws ClassCastException at
		// construction.
		scene = (MotionTarget) engine.e();

		//Special listener for the play all album buttons
		PlayAlbumClickListener playAlbumClickListener = new PlayAlbumClickListener(this);
		playAllButton = (LinearLayout) rightControlsPanel.findViewById(R.id.btn_right_playall);
		playAllButton.setOnClickListener(playAlbumClickListener);

		playAllButtonAlt = (LinearLayout) this.activity.findViewById(R.id.btn_right_playall2);
		playAllButtonAlt.setOnClickListener(playAlbumClickListener);


		//Special listener for the enqueue all album buttons
		EnqueueAlbumClickListener enqueueAlbumClickListener = new EnqueueAlbumClickListener(this);
		enqueueAllButton = (LinearLayout) rightControlsPanel.findViewById(R.id.btn_right_enqueuall);
		enqueueAllButton.setOnClickListener(enqueueAlbumClickListener);

		enqueueAllButtonAlt = (LinearLayout) this.activity.findViewById(R.id.btn_right_enqueuall2);
		enqueueAllButtonAlt.setOnClickListener(enqueueAlbumClickListener);


		albumAdapter = new AlbumGridAdapter(this.activity, albumList);
		albumList.setAdapter(albumAdapter);
		// Only the album list gets an item click listener; the track list is given its adapter
		// alone.
		albumList.setOnItemClickListener(this);

		trackAdapter = new QueueAdapter(this.activity, trackList);
		trackList.setAdapter(trackAdapter);

		// Built after the views and adapters, because the handler receives this and its messages
		// refer to them.
		handler = new PlaneHandler(this, Looper.getMainLooper()); //Handler for the
		//interaction between MotionTarget and this activity

		this.activity.registerForContextMenu(trackList);
		this.activity.registerForContextMenu(albumList);
	}


	/**
	 * Handler for click on album in the list
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int index, long id)
	{
		if (index == albumAdapter.getSelectedIndex())
		{ //If we click on current item, do nothing
			return;
		}

		// The album being left; clicks while nothing is viewed are refused, so the list only
		// switches albums from VIEW.
		AlbumEntity bgAlbum = getViewAlbum();
		MusicAlbum nextAlbDescriptor = (MusicAlbum) parent.getItemAtPosition(index);

		if (bgAlbum == null)
		{
			Logger.warn("DebugState", "onItemClick() called while no album is currently selected. Ignoring.");
			return;
		}

		if (nextAlbDescriptor == null)
		{//This should never happen, but just to be sure...
			Logger.warn("DebugState", "onItemClick() called, but cannot find what had been clicked! Ignoring.");
			return;
		}


		// The adapter is read a second time at the same index; this row is what the resolver maps
		// to a scene album, while the parent's row is passed on as the descriptor.
		MusicAlbum albumHolder = (MusicAlbum) albumAdapter.getItem(index);

		AlbumEntity selectedAlbum = albumResolver.findAlbumForAlbum(albumHolder);
		if (selectedAlbum == null)
		{
			Logger.warn("DebugState", "onItemClick() called, but cannot find the album for item that was clicked! Ignoring.");
			return;
		}


		// The busy check comes after the lookups, so their warnings are logged even while an
		// animation is running.
		if (AnimationLoop.getInstance().isRunning() || animating)
		{
			return;
		}

		Logger.debug("DebugState", "10T");
		// Sets the flag, cancels hideRunnable and locks the orientation before the panel action is
		// handed over.
		beginAnimation(true);


		tracksPanel.b(50);
		// The action gets the clicked descriptor, the album being left and the album being
		// switched to; message 4 is posted right after it is handed to the panel.
		tracksPanel.a(new PlayAlbumAction2(this, nextAlbDescriptor, bgAlbum, selectedAlbum));
		handler.sendMessage(createMessage(4));

		// Updated last, so a refused click leaves the old row highlighted.
		albumAdapter.setSelectedIndex(index);
	}


	/*
	  beginAnimation
	  --------------
	  Sets the animating flag, cancels the pending hide runnable and locks
	  or releases the screen orientation accordingly.
	 */
	private synchronized void beginAnimation(boolean animFlag)
	{
		// Set first; the field is volatile, so other threads checking the busy gate see the new
		// value at once.
		animating = animFlag;
		if (handler != null)
		{
			// The null check covers calls after release(), which clears the handler.
			handler.removeCallbacks(hideRunnable);
		}
		// true pins the current orientation for the animation; false hands rotation back to the
		// sensor.
		setScreenOrientation(activity, animFlag);
	}

	/*
	  setScreenOrientation
	  --------------------
	  Locks the screen to its current orientation during animations and
	  lets the sensor choose the orientation outside of them.
	 */
	public static void setScreenOrientation(final Activity activity, boolean rotateFlag)
	{
		if (activity != null)
		{
			/* Don't set the preferred orientation if the user has disabled auto-rotation. */
			try
			{
				// A value of 0 means the user turned auto-rotation off; the method then leaves the
				// requested orientation alone both when locking and when unlocking.
				if (Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 0)
				{
					return;
				}
			} catch (final Settings.SettingNotFoundException e)
			{
				Debug.c(EngineOptions.ScreenOrientation.class.getSimpleName() + ".ACCELEROMETER_ROTATION check is not supported on this device. Falling back to auto-rotation enabled.");
			}

			if (rotateFlag)
			{
				// Any value other than landscape, including undefined or square, takes the
				// portrait branch.
				int orientation = activity.getResources().getConfiguration().orientation;
				if (orientation == Configuration.ORIENTATION_LANDSCAPE)
				{
					// The sensor landscape variant still lets the device turn between the two
					// landscape directions while the lock is held.
					if (SystemUtils.c)
					{
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
					}
					else
					{
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
				}
				else
				{
					if (SystemUtils.c)
					{
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
					}
					else
					{
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
				}
			}
			else
			{
				// Unlocking asks for full sensor rotation when SystemUtils.c holds, otherwise
				// plain sensor rotation.
				if (SystemUtils.c)
				{
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
				}
				else
				{
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				}
			}
		}
	}

	/**
	 * Clears activity and handler, so methods that post messages or call isLandscape must not be
	 * called afterwards; beginAnimation alone tolerates the null handler.
	 */
	public void release()
	{
		activity = null;
		handler = null;

		// Detaching the listeners stops the buttons and lists from calling back into this
		// instance.
		playAllButton.setOnClickListener(null);
		enqueueAllButton.setOnClickListener(null);

		albumList.setOnItemClickListener(null);
		trackList.setOnItemClickListener(null);
		albumList.setOnItemClickListener(null);
	}

	/**
	 * A field initializer, so it exists before the constructor body runs; here it is only ever
	 * removed from the handler in beginAnimation.
	 */
	private Runnable hideRunnable = new DeadLockRunnable(this);

	/**
	 * immediateFlag skips the mode check and forces the BROWSE branch. With VIEW and immediateFlag
	 * both set, the VIEW branch runs first, and the BROWSE branch then finds viewAlbum non-null
	 * and returns after the warning.
	 */
	public void animateToPlayMode(final AlbumEntity albumToPlay, boolean immediateFlag)
	{
		// sceneLock is taken before the instance monitor, in the same order as the other scene methods.
		synchronized (sceneLock)
		{
		synchronized (this)
		{
		// PLAY mode is refused unless immediateFlag is set.
		if (sceneMode != SceneMode.VIEW && sceneMode != SceneMode.BROWSE && !immediateFlag)
		{
			Logger.warn("ErrorState", "animateToPlayMode() called when the scene is not is VIEW nor BROWSE mode. Ignoring.");
			return;
		}
		if (AnimationLoop.getInstance().isRunning() || animating)
		{
			Logger.warn("ErrorState", "Dont have time to animate : animateToPlayMode()");
			return;
		}
		if (albumToPlay == null)
		{
			Logger.warn("ErrorState", "animateToPlayMode() called, but albumToPlay == null!");
			return;
		}

		AlbumEntity switchViewingAlbum = getViewAlbum();
		ArtistItem viewingArtist = getViewArtist();

		if (sceneMode == SceneMode.VIEW)
		{
			if (switchViewingAlbum == null)
			{
				Logger.debug("ErrorState", "animateToPlayMode() called when the scene is in VIEW mode, but mViewAlbum == null!");
				return;
			}
			// Same album: the tracks panel slides out and the controls are shown; a different
			// album queues a panel switch and closes the album drawer.
			if (albumToPlay == switchViewingAlbum)
			{
				//We're viewing, and wish to play the currently viewed album, so just slide out pane
				if (!tracksPanel.a())
				{
					Logger.warn("ErrorState", "Trying to call: animateToPlayMode() and switch from VIEW to PLAY, but tracks drawer are closed. Ignoring.");
					return;
				}
				if (viewingArtist != null)
				{
					hideArtist();
				}

				Logger.debug("DebugState", "T : " + AppUtils.getCallerLineNumber());
				beginAnimation(true);

				tracksPanel.a(new ShowAlbumPanelAction(this, switchViewingAlbum));
				showControls();
			}
			else
			{
				if (viewingArtist != null)
				{
					hideArtist();
				}

				tracksPanel.a(new ShowQueuePanelAction(this, albumToPlay)); //Slide/switch to new tracks panel

				// beginAnimation was not called in this branch, so the animating check in
				// hideAlbumDrawer still passes; sceneLock is reentrant, so taking it again here
				// does not block.
				hideAlbumDrawer();
			}
		}

		if (sceneMode == SceneMode.BROWSE || immediateFlag)
		{
			// BROWSE requires that no album be in view.
			if (switchViewingAlbum != null)
			{
				Logger.warn("ErrorState", "animateToPlayMode() when the scene is in BROWSE mode, but the mViewAlbum != null!");
				return;
			}
			if (viewingArtist != null)
			{
				// Passes false to ClearSelectionCallback.
				hideArtistWithCallback(false);
			}

			Logger.debug("DebugState", "T : " + AppUtils.getCallerLineNumber());
			beginAnimation(true);

			Animation2 action;

			// With the standard controls visible and no immediate request, a near-instant action
			// is used and the mode becomes PLAY at once; otherwise a full animation runs, its
			// listener gets SendMessageEightCallback, and the mode is not changed here.
			if (standardControls.getVisibility() == View.VISIBLE && !immediateFlag)
			{
				action = new PlayAlbumAction(albumToPlay, 0.001f);
				Logger.debug("DebugState", "338F");
				sceneMode = SceneMode.PLAY;
				// Clears the flag and unlocks the orientation set at the beginAnimation(true) just
				// above, since the near-instant action needs no lock.
				beginAnimation(false);
			}
			else
			{
				action = new PlayAlbumAction(albumToPlay);
				action.setListener(new SendMessageEightCallback(this));
			}

			AnimationLoop.getInstance().add(action);
		}
		}
		}
	}


	// *** DISPLAY OPERATIONS **************************************************

	/*
	  Sets the album to switch to next. In PLAY mode the transition to it
	  is queued, otherwise the album is just stored.
	 */
	public synchronized void setNextAlbum(final AlbumEntity nextAlbum)
	{
		Logger.debug("DebugState", "PlaneAction: setNextAlbum");

		synchronized (nextAlbumLock)
		{
			// A repeat of the stored album is ignored only while the queue is idle; with
			// transitions pending, the same album goes on and is enqueued again in PLAY mode.
			if (this.nextAlbum == nextAlbum && transitionQueue.isIdle())
			{
				return;
			}
		}

		// Runs after the repeat check, so a null argument while nextAlbum is already null and the
		// queue is idle returns without this error log.
		if (nextAlbum == null)
		{
			Logger.error("ErrorState", "Calling setNextAlbum with null next album! Ignoring.");
			return;
		}

		// Requires albumResolver to be set; the album's parent must be an ArtistItem, or the cast
		// below throws.
		albumResolver.refreshAll();
		((ArtistItem) nextAlbum.getParent()).highlight();
		nextAlbum.registerFirst();

		if (sceneMode == SceneMode.PLAY)
		{

			// In PLAY mode the field stays unchanged and the album travels with ReleaseQueueAction
			// instead.
			AnimatedPlaneAction action = new AnimatedPlaneAction(nextAlbum, new ReleaseQueueAction(this, nextAlbum));

			transitionQueue.enqueue(action);

		}
		else
		{
			synchronized (nextAlbumLock)
			{
				this.nextAlbum = nextAlbum;
			}

		}
	}

	/**
	 * Takes neither sceneLock nor the instance monitor, unlike the other scene transitions.
	 */
	public void animateToBrowseMode(AlbumEntity albumPlaying)
	{
		if (albumPlaying == null)
		{
			Logger.warn("ErrorState", "animateToBrowseMode() called with albumPlaying == null!. Ignoring.");
			return;
		}
		if (sceneMode != SceneMode.PLAY)
		{
			Logger.warn("ErrorState", "animateToBrowseMode() called when the scene is not in PLAY mode!. Ignoring.");
			return;
		}
		if (AnimationLoop.getInstance().isRunning() || animating)
		{
			Logger.debug("ErrorState", "Dont have time to animate : setNextAlbum()");
			return;
		}

		Logger.debug("DebugState", "T : " + AppUtils.getCallerLineNumber());
		beginAnimation(true);

		// hideArtist checks only AnimationLoop and not the animating flag, so it still runs
		// although beginAnimation(true) was just called above.
		hideArtist();

		// In landscape, message 9 is sent before the animation. Then either the open, visible
		// landscape play panel runs ShowDialogAction, or a BrowseAlbumAction runs without a
		// listener.
		if (isLandscape())
		{
			handler.sendMessage(createMessage(9));
			if (playLandscapePanel.a() && playLandscapePanel.getVisibility() != View.GONE)
			{
				playLandscapePanel.a(new ShowDialogAction(this, albumPlaying));
			}
			else
			{
				BrowseAlbumAction action = new BrowseAlbumAction(albumPlaying, true);
				AnimationLoop.getInstance().add(action);
			}
		}
		else
		{
			// In portrait, message 9 comes from the listener attached to the browse action instead
			// of being sent up front.
			Animation2 action = new BrowseAlbumAction(albumPlaying, true);
			action.setListener(new SendMessageNineCallback(this));
			AnimationLoop.getInstance().add(action);
		}
	}


	/**
	 * Reads under the same lock as the writers, so the caller sees the latest value stored under
	 * it.
	 */
	public AlbumEntity getNextAlbum()
	{
		synchronized (nextAlbumLock)
		{
			return nextAlbum;
		}
	}

	public AlbumEntity getViewAlbum()
	{
		synchronized (viewAlbumLock)
		{
			return viewAlbum;
		}
	}

	public ArtistItem getViewArtist()
	{
		synchronized (artistLock)
		{
			return viewArtist;
		}
	}

	/**
	 * Unlocked read.
	 */
	public SceneMode getSceneMode()
	{
		return sceneMode;
	}

	public void setAlbumResolver(AlbumPlane resolver)
	{
		albumResolver = resolver;
	}


	/**
	 * false forces BROWSE; true leaves the mode as it is and does not set VIEW. For example, (A,
	 * true) in PLAY mode stores A and stays in PLAY.
	 */
	public void setNextAlbumAndMode(AlbumEntity nextAlbum, boolean viewMode)
	{
		synchronized (nextAlbumLock)
		{
			this.nextAlbum = nextAlbum;
			if (!viewMode)
			{
				sceneMode = SceneMode.BROWSE;
			}
		}
	}


	/**
	 * Reads the activity passed in, not the field. It returns false when the orientation is
	 * unchanged. Going to portrait sends 11, plus 8 when playing; going to landscape sends 10. Any
	 * other value sends nothing but still returns true.
	 */
	public boolean handleOrientationChange(Activity activity)
	{

		int newOrientation = activity.getResources().getConfiguration().orientation;
		if (newOrientation == orientation)
		{ //Nothing to do here - simply return
			return false;
		}

		if (newOrientation == Configuration.ORIENTATION_PORTRAIT)
		{
			handler.sendMessage(createMessage(11));
			if (sceneMode == SceneMode.PLAY)
			{
				handler.sendMessage(createMessage(8));
			}
		}
		else if (newOrientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			handler.sendMessage(createMessage(10));
		}

		// Stored only after the messages are queued, so a second call with the same configuration
		// returns false.
		orientation = activity.getResources().getConfiguration().orientation;
		return true;
	}

	/**
	 * Reads the live configuration through the field activity, so it throws after release().
	 */
	public boolean isLandscape()
	{
		return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}


	public ListView getAlbumList()
	{
		return albumList;
	}

	public AlbumGridAdapter getAlbumAdapter()
	{
		return albumAdapter;
	}

	public ListView getTrackList()
	{
		return trackList;
	}

	public QueueAdapter getTrackAdapter()
	{
		return trackAdapter;
	}


	/*
	  showAlbumWithMenus
	  ------------------
	  displays the details of the supplied album, unless some album
	  is already selected.
	 */
	public void showAlbumWithMenus(AlbumEntity nextAlbum, int pos)
	{
		synchronized (sceneLock)
		{
			synchronized (viewAlbumLock)
			{
				// The viewAlbum check runs under its own lock, which is released before the busy
				// gate; sceneLock stays held, so other sceneLock methods cannot slip in between.
				if (viewAlbum != null)
				{
					Logger.warn("ErrorState", "showAlbumWithMenus() called while some album is currently selected. Ignoring.");
					return;
				}
			}
			if (AnimationLoop.getInstance().isRunning() || animating)
			{
				return;
			}

			// Motion is reset before the album animation starts.
			scene.resetMotion();
			Logger.debug("DebugState", "6T");
			beginAnimation(true);


			// The selection moves before the animation, so the list shows the new album at once.
			albumAdapter.setSelectedIndex(pos);

			ShowAlbumAction action = new ShowAlbumAction(nextAlbum);
			synchronized (viewAlbumLock)
			{
				// Stored before the action runs, so hasViewAlbum is already true while the album
				// animates in.
				viewAlbum = nextAlbum;
			}

			sceneMode = SceneMode.VIEW;
			// The track lookup runs on the calling thread; messages 6 (tracks) and 5 (album) are
			// posted before the action is queued.
			playlist = AlbumArtManager.getInstance().getTracksForAlbum(activity, nextAlbum.getAlbum());

			handler.sendMessage(createMessage(6, playlist));
			handler.sendMessage(createMessage(5, nextAlbum));

			// Attaches SendMessageCallback and the panel listener before the action is handed to
			// the loop.
			runSceneAction(action);
			AnimationLoop.getInstance().add(action);
		}
	}

	/*
	  setViewAlbumAfterReload
	  -----------------------
	  Same as showAlbumWithMenus(), but with an almost instant action and
	  without touching the animation state.
	 */
	public void setViewAlbumAfterReload(AlbumEntity nextAlbum)
	{
		synchronized (viewAlbumLock)
		{
			// Unlike showAlbumWithMenus, there is no busy gate, no beginAnimation and no
			// runSceneAction, so no listener is attached to this action here.
			if (nextAlbum == null)
			{
				Logger.warn("ErrorState", "setViewAlbumAfterReload() called with album == null. Ignoring.");
				return;
			}

			ShowAlbumAction action = new ShowAlbumAction(nextAlbum, 0.001f);
			synchronized (viewAlbumLock)
			{
				viewAlbum = nextAlbum;
			}
			sceneMode = SceneMode.VIEW;
			playlist = AlbumArtManager.getInstance().getTracksForAlbum(activity, nextAlbum.getAlbum());

			handler.sendMessage(createMessage(6, playlist));
			handler.sendMessage(createMessage(5, nextAlbum));
			AnimationLoop.getInstance().add(action);
		}
	}


	/**
	 * Variant of hideAlbumWithMenus used when play mode switches to another album; the tracks
	 * panel gets AlbumSwitchListener instead of ScenePanelAction.
	 */
	private void hideAlbumDrawer()
	{
		synchronized (sceneLock)
		{
			synchronized (viewAlbumLock)
			{
				if (viewAlbum == null)
				{
					Logger.warn("DebugState", "hideAlbumWithMenus() called while no album is currently selected. Ignoring.");
					return;
				}
			}

			if (AnimationLoop.getInstance().isRunning() || animating)
			{
				return;
			}

			Logger.debug("DebugState", "T : " + AppUtils.getCallerLineNumber());
			beginAnimation(true);

			AlbumEntity albumToHide = getViewAlbum();

			// viewAlbum is not cleared here; the listener receives the album being hidden.
			tracksPanel.a(new AlbumSwitchListener(this, albumToHide));
			handler.sendMessage(createMessage(2));
		}
	}

	/*
	  hideAlbumWithMenus
	  ------------------
	  starts animation to hide the currently displayed album details.
	 */
	public void hideAlbumWithMenus()
	{
		synchronized (sceneLock)
		{
			synchronized (viewAlbumLock)
			{
				if (viewAlbum == null)
				{
					Logger.warn("DebugState", "hideAlbumWithMenus() called while no album is currently selected. Ignoring.");
					return;
				}
			}

			if (AnimationLoop.getInstance().isRunning() || animating)
			{
				return;
			}

			Logger.debug("DebugState", "T : " + AppUtils.getCallerLineNumber());
			beginAnimation(true);

			AlbumEntity albumToHide = getViewAlbum();

			// As in hideAlbumDrawer, viewAlbum stays set; ScenePanelAction receives the album to
			// hide.
			tracksPanel.a(new ScenePanelAction(this, albumToHide));
			handler.sendMessage(createMessage(2));
		}
	}


	/*
	  runSceneAction
	  ---------------
	  Sets the listener of the given action (or sends message 1 when there is
	  no action) and hands a listener to the right controls panel.
	 */
	public void runSceneAction(Animation2 action)
	{
		if (action != null)
		{
			action.setListener(new SendMessageCallback(this));
		}
		else
		{
			handler.sendMessage(createMessage(1));
		}

		// Installed whether or not an action was given.
		rightControlsPanel.a(new ResetFlagPanelListener(this));
	}

	/**
	 * No busy gate or lock: it always replaces the right panel listener and posts message 2.
	 */
	public void showControls()
	{
		rightControlsPanel.a(new HideViewPanelListener(this));
		handler.sendMessage(createMessage(2));
	}


	public boolean hasViewAlbum()
	{
		synchronized (viewAlbumLock)
		{
			return viewAlbum != null;
		}
	}

	// *** ARTIST OPERATIONS **************************************************

	/*
	  showArtist
	  ----------
	  Prepares to display the description of an artist
	 */
	public void showArtist(ArtistItem artistItem)
	{
		Logger.info("DebugState", "showArtist() invoked.");
		synchronized (sceneLock)
		{
			synchronized (artistLock)
			{
				// Only one artist at a time: a second request is refused until
				// clearArtistSelection runs.
				if (viewArtist != null)
				{
					Logger.warn("DebugState", "showArtist() called while some artist is currently selected. Ignoring.");
					return;
				}
			}
			if (AnimationLoop.getInstance().isRunning() || animating)
			{
				return;
			}

			// Locked before the animation is queued; clearArtistSelection is the matching unlock.
			scene.lockMotion();

			Animation2 action = new ShowArtistAction(artistItem);
			action.setListener(new LayoutBoundsCallback(this, artistItem));

			synchronized (artistLock)
			{
				// Set before the animation is queued, so a second showArtist call is refused
				// right away.
				viewArtist = artistItem;
			}


			AnimationLoop.getInstance().add(action);
		}
	}

	/*
	  hideArtist
	  ----------
	  starts animation to hide the current artist details.
	 */
	public void hideArtist()
	{
		synchronized (sceneLock)
		{
			synchronized (artistLock)
			{
				if (viewArtist == null)
				{
					Logger.warn("DebugState", "hideArtist() called while no artist is currently selected. Ignoring.");
					return;
				}
			}

			// Only the loop is checked, so this can run while the animating flag is set.
			if (AnimationLoop.getInstance().isRunning())
			{
				return;
			}

			Animation2 action = new SlideInAnimation(viewArtist);
			// viewArtist is not cleared here; the fields stay set while the slide runs.
			action.setListener(new ResetStateCallback(this));
			AnimationLoop.getInstance().add(action);
		}
	}

	/**
	 * Same gate as hideArtist, but it runs UnzoomArtistAction with ResetStateSecondaryCallback.
	 */
	public void hideArtistViaUnzoom()
	{
		synchronized (sceneLock)
		{
			synchronized (artistLock)
			{
				if (viewArtist == null)
				{
					Logger.warn("DebugState", "hideArtistViaUnzoom() called while no artist is currently selected. Ignoring.");
					return;
				}
			}

			if (AnimationLoop.getInstance().isRunning())
			{
				return;
			}

			Animation2 action = new UnzoomArtistAction(viewArtist);
			action.setListener(new ResetStateSecondaryCallback(this));
			AnimationLoop.getInstance().add(action);
		}
	}

	/**
	 * Same slide as hideArtist; the flag is passed to ClearSelectionCallback, and
	 * animateToPlayMode passes false.
	 */
	private void hideArtistWithCallback(boolean resetPlayMode)
	{
		synchronized (sceneLock)
		{
			synchronized (artistLock)
			{
				if (viewArtist == null)
				{
					Logger.warn("DebugState", "hideArtist() called while no artist is currently selected. Ignoring.");
					return;
				}
			}

			if (AnimationLoop.getInstance().isRunning())
			{
				return;
			}

			Animation2 action = new SlideInAnimation(viewArtist);
			action.setListener(new ClearSelectionCallback(this, resetPlayMode));
			AnimationLoop.getInstance().add(action);
		}
	}

	public boolean hasViewArtist()
	{
		synchronized (artistLock)
		{
			return viewArtist != null;
		}
	}

	/**
	 * Compares by identity. With no artist in view it returns false even for null; with an artist
	 * in view, null or a different item also returns false.
	 */
	public boolean isViewingArtist(ArtistItem artist)
	{
		synchronized (artistLock)
		{
			if (viewArtist != null)
			{
				return viewArtist == artist;
			}
			else
			{
				return false;
			}
		}
	}

	public void clearArtist()
	{
		clearArtistSelection();
	}

	/**
	 * A null bridge is ignored; otherwise startX is set to -1.
	 */
	public void resetZoom(ActivityHolder bridge)
	{
		if (bridge != null)
		{
			bridge.setStartX(-1.0f);
		}
	}

	/**
	 * Static entry for helper classes, since the instance method is private.
	 */
	public static void clearArtistSelection(PlaneAction planeAction)
	{
		planeAction.clearArtistSelection();
	}

	/**
	 * Deselects the current artist item, resets its values
	 * and unlocks the scene movements.
	 */
	private void clearArtistSelection()
	{
		synchronized (artistLock)
		{
			// No-op when no artist is selected.
			if (viewArtist != null)
			{
				viewArtist.setLastValue(-1.0f);
				// The artist's parent must be an ActivityHolder, or the cast throws.
				ActivityHolder oldBridge = (ActivityHolder) viewArtist.getParent();
				if (oldBridge != null)
				{
					oldBridge.setStartX(-1.0f);
				}

				scene.unlockMotion();

				// Cleared last, inside artistLock, so showArtist accepts a new artist only after
				// motion is unlocked.
				viewArtist = null;
			}
		}
	}


	public static Message createMessage(PlaneAction planeAction, int what, Object obj)
	{
		return planeAction.createMessage(what, obj);
	}

	/**
	 * A fresh Message with only what and obj set; arg1 and arg2 stay 0.
	 */
	private Message createMessage(int what, Object obj)
	{
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		return msg;
	}

	public static Message createMessage(PlaneAction planeAction, int what)
	{
		return planeAction.createMessage(what);
	}

	private Message createMessage(int what)
	{
		Message msg = new Message();
		msg.what = what;
		return msg;
	}

	/**
	 * The static accessors from here on expose private fields to the helper objects built with
	 * this; none of them take a lock.
	 */
	public static Panel getTracksPanel(PlaneAction planeAction)
	{
		return planeAction.tracksPanel;
	}

	public static Panel getPlayLandscapePanel(PlaneAction planeAction)
	{
		return planeAction.playLandscapePanel;
	}

	public static RelativeLayout getMiniControls(PlaneAction planeAction)
	{
		return planeAction.miniControls;
	}

	public static RelativeLayout getStandardControls(PlaneAction planeAction)
	{
		return planeAction.standardControls;
	}

	public static RelativeLayout getLandControls(PlaneAction planeAction)
	{
		return planeAction.landControls;
	}

	public static Handler getHandler(PlaneAction planeAction)
	{
		return planeAction.handler;
	}

	public static AlphaAnimation getAlbumFadeIn(PlaneAction planeAction)
	{
		return planeAction.albumFadeIn;
	}

	public static AlphaAnimation getAlbumFadeOut(PlaneAction planeAction)
	{
		return planeAction.albumFadeOut;
	}

	public static AlphaAnimation getArtistFadeIn(PlaneAction planeAction)
	{
		return planeAction.artistFadeIn;
	}

	public static AlphaAnimation getArtistFadeOut(PlaneAction planeAction)
	{
		return planeAction.artistFadeOut;
	}

	public static void setActiveView(PlaneAction planeAction, View view)
	{
		planeAction.activeView = view;
	}

	public static View getActiveView(PlaneAction planeAction)
	{
		return planeAction.activeView;
	}

	public static AlbumGridAdapter getAlbumAdapter(PlaneAction planeAction)
	{
		return planeAction.albumAdapter;
	}

	public static QueueAdapter getTrackAdapter(PlaneAction planeAction)
	{
		return planeAction.trackAdapter;
	}

	public static ImageViewImp getAlbumFrame(PlaneAction planeAction)
	{
		return planeAction.albumFrame;
	}

	public static TextView getAlbumText(PlaneAction planeAction)
	{
		return planeAction.albumText;
	}

	public static Panel getRightControlsPanel(PlaneAction planeAction)
	{
		return planeAction.rightControlsPanel;
	}

	public static void setPlaylist(PlaneAction planeAction, LinkedList playlist)
	{
		planeAction.playlist = playlist;
	}

	public static LinkedList getPlaylist(PlaneAction planeAction)
	{
		return planeAction.playlist;
	}

	/**
	 * Writes without artistLock; a caller that needs the guarded ordering can hold getArtistLock()
	 * itself.
	 */
	public static void setViewArtist(PlaneAction planeAction, ArtistItem artistItem)
	{
		planeAction.viewArtist = artistItem;
	}

	/**
	 * Writes without nextAlbumLock; getNextAlbumLock() exposes the lock for callers that need it.
	 */
	public static void storeNextAlbum(PlaneAction planeAction, AlbumEntity ae)
	{
		planeAction.nextAlbum = ae;
	}

	public static void setViewAlbum(PlaneAction planeAction, AlbumEntity ae)
	{
		planeAction.viewAlbum = ae;
	}

	public static LinearLayout getPortraitButtons(PlaneAction planeAction)
	{
		return planeAction.portraitButtons;
	}

	public static LinearLayout getLandscapeButtons(PlaneAction planeAction)
	{
		return planeAction.landscapeButtons;
	}

	/**
	 * Exposes the shared static locks so helper code can synchronize on the same objects as the
	 * instance methods.
	 */
	public static Object getNextAlbumLock()
	{
		return nextAlbumLock;
	}

	public static Object getViewAlbumLock()
	{
		return viewAlbumLock;
	}

	public static void setSceneMode(PlaneAction planeAction, SceneMode viewMode)
	{
		planeAction.sceneMode = viewMode;
	}

	public static Object getArtistLock()
	{
		return artistLock;
	}

	/**
	 * Sets only the flag, unlike beginAnimation, which also cancels hideRunnable and changes the
	 * orientation.
	 */
	public static void setAnimating(PlaneAction planeAction, boolean animating)
	{
		planeAction.animating = animating;
	}

	/**
	 * Delegates to the synchronized instance method, so the flag, hideRunnable and orientation are
	 * updated together.
	 */
	public static void beginAnimation(PlaneAction planeAction, boolean animFlag)
	{
		planeAction.beginAnimation(animFlag);
	}

	/**
	 * Unlocked read, unlike the instance getViewArtist().
	 */
	public static ArtistItem getViewArtist(PlaneAction planeAction)
	{
		return planeAction.viewArtist;
	}

	public static MotionTarget getScene(PlaneAction planeAction)
	{
		return planeAction.scene;
	}

	public static SceneMode getSceneMode(PlaneAction planeAction)
	{
		return planeAction.sceneMode;
	}

	public static AlbumEntity getViewAlbum(PlaneAction planeAction)
	{
		return planeAction.viewAlbum;
	}

	/**
	 * Returns null after release().
	 */
	public static Activity getActivity(PlaneAction planeAction)
	{
		return planeAction.activity;
	}
}
