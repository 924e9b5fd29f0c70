/*
 * Builds the player screen over the album wall: onCreate points the buttons at listener helpers
 * that take this activity, then starts and binds AudioService through serviceConnection. Service
 * callbacks keep the play, repeat and shuffle icons, the seek bar and the track texts in step with
 * the player. Queue loads that arrive before the bind wait in pendingQueueLoad until
 * onServiceConnected. The separate unlockerClient answers through onPlay, onServiceReady,
 * onConnectionFailed or sendCommand, each of which ends in onLicenceChecked, which stores the
 * result and runs the trial, launch-count, update and message checks. Context menus keep their
 * target in contextSelection and the selected fields from menu creation to item choice.
 */
package com.belmenix.nplayer_1.glscreen;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.belmenix.nplayer_1.MusicQueue.QueueLoadEvent;
import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.audio.AudioService;
import com.belmenix.nplayer_1.common.MusicAlbum;
import com.belmenix.nplayer_1.common.MusicArtist;
import com.belmenix.nplayer_1.common.MusicTrack;
import com.belmenix.nplayer_1.fragmentMusicCatalog.MusicCatalogPagerActivity;
import com.belmenix.nplayer_1.glscreen.camera.PlaneAction;
import com.belmenix.nplayer_1.glscreen.camera.PlaneAction.SceneMode;
import com.belmenix.nplayer_1.glscreen.prefs.ActivityPreferencesMain;
import com.belmenix.nplayer_1.help.ActivityHelp;
import com.belmenix.nplayer_1.search.AdapterSearchMusicContent;
import com.belmenix.nplayer_1.search.AdapterSearchMusicContent.SearchResult;

import java.net.URLDecoder;
import java.util.LinkedList;

import org.andengine.engine.Engine;

import unnamed.AlbumArtListener;
import unnamed.AlbumArtManager;
import unnamed.AlbumArtUtils;
import unnamed.AlbumEntity;
import unnamed.AlbumMenuHelper;
import unnamed.AmazonPurchaseObserver;
import unnamed.ApplyFlagTask;
import unnamed.ArtistItem;
import unnamed.ArtistMenuHelper;
import unnamed.AudioCommandCallback;
import unnamed.AudioCommunicator;
import unnamed.AudioController;
import unnamed.AudioServiceClient;
import unnamed.CustomToast;
import unnamed.Dialogs;
import unnamed.EqualizerClickListener;
import unnamed.Logger;
import unnamed.MainFooterClickListener;
import unnamed.MainHeaderClickListener;
import unnamed.MainNowPlayingClickListener;
import unnamed.MainOptionsMenuClickListener;
import unnamed.MainPreviousClickListener;
import unnamed.MainSearchClickListener;
import unnamed.MainNextClickListener;
import unnamed.MainToggleClickListener;
import unnamed.MediaSearchEngine;
import unnamed.MessageChecker;
import unnamed.PlayListManager;
import unnamed.PlayPauseClickListener;
import unnamed.PlaybackCallback;
import unnamed.PlaybackListener;
import unnamed.PlaybackQueue;
import unnamed.QueueLoadListener;
import unnamed.RepeatButtonListener;
import unnamed.SceneTextureManager;
import unnamed.SeekBarChangeHandler;
import unnamed.SettingsManager;
import unnamed.ShuffleButtonListener;
import unnamed.StatsManager;
import unnamed.StoreLauncher;
import unnamed.TagLoaderTask;
import unnamed.TrackContextMenuHelper;
import unnamed.TrackInfoClickListener;
import unnamed.TrialManager;
import unnamed.UpdateManager;

/**
 * The start activity: the album wall of MainScene under the Android panels, and the player controls,
 * which reach AudioService through one AudioCommunicator. Queue loads from anywhere in the app reach
 * the player through the QueueLoadListener registered here.
 */
public class Main extends MainScene implements PlaybackCallback, PlaybackListener, QueueLoadListener,
		AlbumArtListener, AudioCommandCallback {
	/** What the long-pressed item of the open context menu is; the plane sets the first two. */
	public enum ContextSelection {
		PLANE_ALBUM, PLANE_ARTIST, LIST_TRACK
	}
	
	/**
	 * Not reset between menus: onCreateContextMenu overwrites it only for the two lists, so for
	 * the wall it must already hold the plane's choice.
	 */
	public ContextSelection contextSelection;
	/**
	 * Client used only for the licence check, which onDestroy detaches and disconnects.
	 */
	private AudioServiceClient unlockerClient;
	/**
	 * Targets of the open context menu, read again in onContextItemSelected, and only the one
	 * matching contextSelection is current.
	 */
	public MusicAlbum selectedAlbum;
	public MusicArtist selectedArtist;
	private MusicTrack selectedTrack;
	
	/**
	 * Owns the AudioService binding, and its controller stays null until onServiceConnected, which
	 * is why onQueueLoaded checks it.
	 */
	private AudioCommunicator serviceConnection;
	/**
	 * Holds one deferred load, so a second load that arrives before binding replaces the first.
	 */
	private QueueLoadEvent pendingQueueLoad;
	
	/**
	 * The portrait, mini and landscape play buttons, kept together so that showPlayState sets all
	 * three icons at once.
	 */
	private ImageView[] playButtons;
	private ImageView repeatButton, shuffleButton;
	private SeekBar seekBar;
	private TextView elapsedTimeView, remainingTimeView, secondaryElapsedTimeView, secondaryRemainingTimeView;
	private TextView fileNameView, formatInfoView, trackPositionView, trackNameView;
	
	/**
	 * Static getters let the listener helpers reach private views, and each one returns null if
	 * called before onCreate assigns its view.
	 */
	public static AudioCommunicator getServiceConnection(Main main) {
		return main.serviceConnection;
	}
	public static TextView getElapsedTimeView(Main main) {
		return main.elapsedTimeView;
	}
	public static TextView getSecondaryElapsedTimeView(Main main) {
		return main.secondaryElapsedTimeView;
	}
	public static TextView getRemainingTimeView(Main main) {
		return main.remainingTimeView;
	}
	public static TextView getSecondaryRemainingTimeView(Main main) {
		return main.secondaryRemainingTimeView;
	}
	public static TextView getFileNameView(Main main) {
		return main.fileNameView;
	}
	public static TextView getFormatInfoView(Main main) {
		return main.formatInfoView;
	}
	public static TextView getTrackPositionView(Main main) {
		return main.trackPositionView;
	}
	/**
	 * These look their view up on each call rather than keeping it.
	 */
	public static View getControls(Main main) {
		return main.findViewById(R.id.controls_standard);
	}
	public static View getPlayButton(Main main) {
		return main.findViewById(R.id.btn_play);
	}
	public static View getStopButton(Main main) {
		return main.findViewById(R.id.btn_stop);
	}
	public static ViewSwitcher getViewSwitcher(Main main) {
		return (ViewSwitcher)main.findViewById(R.id.play_stop_switcher);
	}
	
	/** The panels follow the scene mode: mini bar while browsing, full controls while playing. */
	public static void togglePanel(Main main) {
		// Runs the now-playing button's listener directly with a null view, so that listener must
		// not use its view.
		new MainNowPlayingClickListener(main).onClick(null);
	}
	
	/** The trial-expired dialog with its store offer. */
	public static void showFullVersionDialog(Main main, boolean flag) {
		// runOnUiThread lets any thread call this: the task runs at once on the UI thread and is
		// posted from any other thread.
		main.runOnUiThread(new ApplyFlagTask(main, flag));
	}
	
	/** Sets the mode on the player and the button, and returns the toast text. 0 off, 1 all, 2 one. */
	public static String applyRepeatMode(Main main, int mode) {
		// Needs a bound service, because controller is null before onServiceConnected. Example:
		// mode 2 sets the pressed_1 icon and returns "Repeat current track", and every value other
		// than 0 and 1 ends the same way.
		main.serviceConnection.controller.setRepeatMode(mode);
		main.repeatButton.setImageResource(mode == 0 ? R.drawable.n7_ic_btn_repeat2_default
				: mode == 1 ? R.drawable.n7_ic_btn_repeat2_pressed : R.drawable.n7_ic_btn_repeat2_pressed_1);
		return mode == 0 ? "Repeat off" : mode == 1 ? "Repeat all" : "Repeat current track";
	}
	
	/** Same as applyRepeatMode for shuffle: 0 off, 1 on. */
	public static String applyShuffleMode(Main main, int mode) {
		// The mode reaches the player unchanged, but only 1 shows the pressed icon and "Shuffle
		// on", so 0, 2 or any other value reads as off.
		main.serviceConnection.controller.setShuffleMode(mode);
		main.shuffleButton.setImageResource(mode == 1 ? R.drawable.n7_ic_btn_shuffle2_pressed
				: R.drawable.n7_ic_btn_shuffle2_default);
		return mode == 1 ? "Shuffle on" : "Shuffle off";
	}
	
	public SceneTextureManager getArtLoader() {
		return getSceneView();
	}
	public Engine getGlEngine() {
		return q;
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.main;
	}
	
	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.render_surface;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug("DebugState", "Main: onCreate");
		// Paired with detach() in onDestroy.
		SettingsManager.getInstance().attach(this);
		// Only store type 3 registers the Amazon purchase observer, and other store types register
		// none here.
		if (StoreLauncher.storeType == 3) {
			PurchasingManager.registerObserver(new AmazonPurchaseObserver(this));
		}
		// The unlocker's answer (or its absence) leads to onLicenceChecked: the trial check, the launch
		// counter and the update and message checks.
		unlockerClient = new AudioServiceClient();
		// The callback is attached before connect, so a reply that arrives right after connecting
		// already has a target.
		unlockerClient.attachCallback(this);
		unlockerClient.connect(this);
		
		playButtons = new ImageView[] { (ImageView)findViewById(R.id.btn_play),
				(ImageView)findViewById(R.id.btn_play_mini), (ImageView)findViewById(R.id.btn_play_land) };
		repeatButton = (ImageView)findViewById(R.id.btn_repeat);
		shuffleButton = (ImageView)findViewById(R.id.btn_shuffle);
		seekBar = (SeekBar)findViewById(R.id.player_seek_bar);
		elapsedTimeView = (TextView)findViewById(R.id.text_time1);
		remainingTimeView = (TextView)findViewById(R.id.text_time2);
		secondaryElapsedTimeView = (TextView)findViewById(R.id.text_time1_mini);
		secondaryRemainingTimeView = (TextView)findViewById(R.id.text_time2_mini);
		fileNameView = (TextView)findViewById(R.id.text_track_name);
		formatInfoView = (TextView)findViewById(R.id.text_format_info);
		trackPositionView = (TextView)findViewById(R.id.text_track_position);
		trackNameView = (TextView)findViewById(R.id.text_track_name_mini);
		
		// One listener instance serves all three play buttons, and the prev and next listeners
		// each serve a portrait and a landscape button.
		PlayPauseClickListener playPause = new PlayPauseClickListener(this);
		for (ImageView button : playButtons) {
			button.setOnClickListener(playPause);
		}
		MainPreviousClickListener prev = new MainPreviousClickListener(this);
		MainNextClickListener next = new MainNextClickListener(this);
		findViewById(R.id.btn_prev).setOnClickListener(prev);
		findViewById(R.id.btn_prev_land).setOnClickListener(prev);
		findViewById(R.id.btn_next).setOnClickListener(next);
		findViewById(R.id.btn_next_land).setOnClickListener(next);
		repeatButton.setOnClickListener(new RepeatButtonListener(this));
		shuffleButton.setOnClickListener(new ShuffleButtonListener(this));
		seekBar.setOnSeekBarChangeListener(new SeekBarChangeHandler(this));
		findViewById(R.id.btn_now_playing).setOnClickListener(new MainNowPlayingClickListener(this));
		findViewById(R.id.btn_search).setOnClickListener(new MainSearchClickListener(this));
		findViewById(R.id.btn_menu).setOnClickListener(new MainOptionsMenuClickListener(this));
		findViewById(R.id.controls_mini).setOnClickListener(new MainToggleClickListener(this));
		fileNameView.setOnClickListener(new MainHeaderClickListener(this));
		findViewById(R.id.slider_play_landscape_handle).setOnClickListener(new MainFooterClickListener(this));
		findViewById(R.id.btn_eq).setOnClickListener(new EqualizerClickListener(this));
		findViewById(R.id.btn_lyrics).setOnClickListener(new TrackInfoClickListener(this));
		findViewById(R.id.btn_library).setOnClickListener(
				v -> startActivity(new Intent(this, MusicCatalogPagerActivity.class)));
		
		// Registered before the bind below, so a load that comes first reaches onQueueLoaded with
		// no controller and is deferred.
		PlaybackQueue.getInstance().addLoadListener(this);
		serviceConnection = new AudioCommunicator();
		serviceConnection.setCallback(this);
		// Started before binding, so playback goes on after this activity unbinds.
		Intent service = new Intent(this, AudioService.class);
		startService(service);
		bindService(service, serviceConnection.connection, Context.BIND_AUTO_CREATE);
		
		// The launch intent is handled here, while later intents to this instance come through
		// onNewIntent.
		handleIntent(getIntent());
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Kept as the current intent, so later getIntent calls return this one rather than the
		// launch intent.
		setIntent(intent);
		handleIntent(intent);
	}
	
	/** The widget's album art opens PLAY mode, its background BROWSE mode; actions carry a time suffix. */
	private void handleIntent(Intent intent) {
		String action = intent.getAction();
		PlaneAction planeAction = getPlaneAction();
		// An intent without an action, such as a plain launch, changes nothing.
		if (action == null) {
			return;
		}
		if (action.startsWith("PLAY_MODE")) {
			planeAction.animateToPlayMode(planeAction.getNextAlbum(), true);
		} else if (action.startsWith("BROWSE_MODE")) {
			planeAction.animateToBrowseMode(planeAction.getNextAlbum());
		} else if (Intent.ACTION_SEARCH.equals(action) && intent.getDataString() != null) {
			// A chosen suggestion (SearchMusicSuggestionsProvider): "automaticsearch track <path>",
			// "... artist <name>" or "... album <artist> <album> <id>".
			String[] words = intent.getDataString().split(" ");
			// Names must arrive URL-encoded, or a space would shift the words. Example:
			// "automaticsearch album A B 42" gives type 2, name A and album id 42, while track and
			// artist pass album id 0, and an unknown second word also counts as album.
			openSearchResult(words[1].equals("track") ? 0 : words[1].equals("artist") ? 1 : 2,
					URLDecoder.decode(words[2]), words[1].equals("album") ? Long.parseLong(words[4]) : 0);
		} else if (Intent.ACTION_SEARCH.equals(action)) {
			// A search with no data string is a typed query.
			showSearchResults(intent.getStringExtra(SearchManager.QUERY));
		}
	}
	
	/** A typed query: its albums, artists and tracks in a list over the wall; a chosen one acts as its suggestion. */
	private void showSearchResults(String query) {
		// A missing or empty query does nothing.
		if (query == null || query.length() == 0) {
			return;
		}
		final AdapterSearchMusicContent adapter = new AdapterSearchMusicContent(this,
				MediaSearchEngine.getInstance().searchAll(this, query));
		// No match shows only a toast, and no dialog opens.
		if (adapter.getCount() == 0) {
			CustomToast.makeToast(this, getString(R.string.albumartsearchactivity_no_results), Toast.LENGTH_SHORT).show();
			return;
		}
		new AlertDialog.Builder(this).setTitle(query).setAdapter(adapter, (dialog, which) -> {
			// The chosen row is turned into the same arguments a suggestion gives: a track path,
			// an artist name, or an album id with a null name.
			SearchResult result = (SearchResult) adapter.getItem(which);
			openSearchResult(result.type, result.type == 0 ? result.track.fullPatch
					: result.type == 1 ? result.artist.artistName : null, result.type == 2 ? result.album.albumId : 0);
		}).show();
	}
	
	/** A track (type 0, by path) plays, an artist (1, by name) shows on the wall, an album (2, by id) opens. */
	private void openSearchResult(int type, String name, long albumId) {
		if (type == 0) {
			// A found track plays as a one-track queue starting at index 0.
			LinkedList queue = new LinkedList();
			queue.add(AlbumArtManager.getInstance().getTrackByPath(this, name));
			PlaybackQueue.getInstance().loadQueue(queue, 0);
		} else if (type == 2) {
			// The id must match an album on the wall, because the result is used at once.
			AlbumEntity album = sceneController.findAlbumById(albumId);
			getPlaneAction().showAlbumWithMenus(album, album.getIndex());
		} else {
			// Every artist block whose name equals name is shown, because the loop does not stop
			// at the first match.
			for (Object artist : sceneController.getArtistBlocks())
				if (((ArtistItem) artist).artist.artistName.equals(name))
					getPlaneAction().showArtist((ArtistItem) artist);
		}
	}
	
	/** The manifest keeps rotations here, so the scene survives them and only the panels are re-laid. */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateScreenSize();
		camera.setOrientation(newConfig.orientation);
		getPlaneAction().handleOrientationChange(this);
	}
	
	/** Closes the innermost view first: the album (it sits on the artist's block), the artist, PLAY mode. */
	@Override
	public void onBackPressed() {
		PlaneAction planeAction = getPlaneAction();
		if (planeAction.hasViewAlbum()) {
			planeAction.hideAlbumWithMenus();
		} else if (planeAction.hasViewArtist()) {
			planeAction.hideArtist();
		} else if (planeAction.getSceneMode() == SceneMode.PLAY) {
			planeAction.animateToBrowseMode(planeAction.getNextAlbum());
		} else {
			// Exit is offered only in browse mode with nothing open, in place of the default
			// finish.
			Dialogs.showExitDialog(this, this);
		}
	}
	
	/** Only AudioCommandHandler calls this, after the unlocker's reply passed the token check. */
	@Override
	public void onPlay() {
		onLicenceChecked(true, null);
	}
	
	/** No unlocker answered: the trial decides. */
	@Override
	public void onServiceReady() {
		onLicenceChecked(false, null);
	}
	
	@Override
	public void onConnectionFailed() {
		onLicenceChecked(false, null);
	}
	
	@Override
	public void sendCommand(String s) {
		// Carries an unlocker status string while paid stays false.
		onLicenceChecked(false, s);
	}
	
	private void onLicenceChecked(boolean paid, String unlockerStatus) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The paid flag is rewritten on every result, so a later false clears an earlier true,
		// while unlocker_status keeps its old value when none is given.
		SharedPreferences.Editor editor = prefs.edit().putBoolean("paid_version_flag", paid);
		if (unlockerStatus != null) {
			editor.putString("unlocker_status", unlockerStatus);
		}
		// commit writes synchronously, before the checks below run.
		editor.commit();
		// The trial check runs before this launch is counted: its first-launch reset clears the counter.
		if (!paid && !TrialManager.getInstance().verifyTrial(this, false)) {
			// A paid result never reaches the trial check, and an unpaid one that fails it gets
			// the dialog.
			showFullVersionDialog(this, false);
		}
		// Counts one launch for each call of this method.
		StatsManager.getInstance().incrementStat(this, "launches_stats", 1);
		// Automatic update checks stay off unless prefAutoUpdateCheck is set.
		UpdateManager.getInstance().checkForUpdate(this, prefs.getBoolean("prefAutoUpdateCheck", false));
		new MessageChecker(this).checkMessages();
	}
	
	@Override
	protected void onDestroy() {
		// The callback is removed first, so no licence result reaches an activity that is being
		// destroyed.
		unlockerClient.detachCallback();
		try {
			unlockerClient.disconnect(this);
		} catch (IllegalArgumentException e) {
			// Never bound: no unlocker is installed.
		}
		PlaybackQueue.getInstance().removeLoadListener(this);
		serviceConnection.removeListener(this);
		// Pairs with bindService in onCreate, and the service, which was also started, keeps
		// running.
		unbindService(serviceConnection.connection);
		SettingsManager.getInstance().detach();
		super.onDestroy();
		clearSceneState();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.catalog_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.main_menu_search:
				// onSearchRequested opens the search box, and a submitted query comes back as an
				// ACTION_SEARCH intent for handleIntent.
				onSearchRequested();
				return true;
			case R.id.main_menu_download_albumarts:
				new AlbumArtUtils().showPrompt(this, false);
				return true;
			case R.id.main_menu_EQ:
				startActivity(new Intent(this, ActivityEQ.class));
				return true;
			case R.id.main_menu_help:
				startActivity(new Intent(this, ActivityHelp.class));
				return true;
			case R.id.main_menu_options:
				startActivity(new Intent(this, ActivityPreferencesMain.class));
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/** The wall's long press opens this on fake_context_view (it sets the selection); the lists register themselves. */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The track list sets its own selection and returns early, the albums list sets
		// PLANE_ALBUM, and any other view, such as the wall's, keeps what the plane set.
		if (v.getId() == R.id.list) {
			contextSelection = ContextSelection.LIST_TRACK;
			selectedTrack = (MusicTrack)getPlaneAction().getTrackAdapter().getItem(((AdapterContextMenuInfo)menuInfo).position);
			TrackContextMenuHelper.inflateTrackMenu(this, menu, v, menuInfo, selectedTrack,
					TrackContextMenuHelper.TYPE_LIBRARY_TRACK);
			return;
		}
		if (v.getId() == R.id.list_albums) {
			contextSelection = ContextSelection.PLANE_ALBUM;
			selectedAlbum = (MusicAlbum)getPlaneAction().getAlbumAdapter().getItem(((AdapterContextMenuInfo)menuInfo).position);
		}
		// Anything other than PLANE_ARTIST, null included, gets the album menu for selectedAlbum.
		if (contextSelection == ContextSelection.PLANE_ARTIST) {
			ArtistMenuHelper.inflateArtistMenu(this, menu, v, menuInfo, selectedArtist);
		} else {
			AlbumMenuHelper.inflateAlbumMenu(this, menu, v, menuInfo, selectedAlbum);
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The same contextSelection that built the menu picks the handler, so it must not change
		// while the menu is open.
		if (contextSelection == ContextSelection.LIST_TRACK) {
			return TrackContextMenuHelper.handleTrackMenuItem(this, item, selectedTrack, -1);
		}
		if (contextSelection == ContextSelection.PLANE_ARTIST) {
			return ArtistMenuHelper.handleArtistMenuItem(this, item, selectedArtist);
		}
		return AlbumMenuHelper.handleAlbumMenuItem(this, item, selectedAlbum, this);
	}
	
	@Override
	public void onAlbumArtDownloaded(Bitmap bitmap, MusicAlbum album, int status) {
		AlbumMenuHelper.onAlbumArtDownloaded(this, getPlaneAction().getAlbumAdapter(), bitmap, album, status);
	}
	
	/** A new queue is given to the player and started; a changed one only replaces its list. */
	@Override
	public void onQueueLoaded(QueueLoadEvent event) {
		// Example: with no controller yet, a NEW_QUEUE_LOAD at index 3 is stored, then replayed by
		// onServiceConnected, which sets the playlist and plays index 3.
		AudioController controller = serviceConnection.controller;
		if (controller == null) {
			Logger.warn("Main", "Queue loaded while the player is not bound. Deferring until bound.");
			pendingQueueLoad = event;
			return;
		}
		// The playlist is replaced on every event, and only NEW_QUEUE_LOAD goes on to call playAt.
		controller.setPlaylistAt(event.songList, event.currentSongIndx);
		if (event.eventType == QueueLoadEvent.NEW_QUEUE_LOAD) {
			controller.playAt(event.currentSongIndx);
		}
	}
	
	@Override
	public void onServiceConnected() {
		AudioController controller = serviceConnection.controller;
		// The listener is added only once connected, and the buttons and texts then take the
		// player's current modes, state and track.
		serviceConnection.addListener(this);
		applyRepeatMode(this, controller.getRepeatMode());
		applyShuffleMode(this, controller.getShuffleMode());
		showPlayState(controller.getPlaybackState());
		if (controller.getCurrentTrack() != null) {
			showTrack(controller.getCurrentTrack(), controller.getPlaybackState());
		}
		// Cleared before the replay, and since the controller is now set, the replay does not
		// defer again.
		if (pendingQueueLoad != null) {
			QueueLoadEvent pending = pendingQueueLoad;
			pendingQueueLoad = null;
			onQueueLoaded(pending);
		}
	}
	
	@Override
	public void onServiceDisconnected() {
	}
	
	/** A track starts: its play is recorded (once, though the lock screen records it too). */
	@Override
	public void onTrackChanged(MusicTrack track, int index) {
		// Goes to the same PlayListManager singleton that ActivityPlayListSpecials reads track ids
		// from.
		PlayListManager.getInstance().recordPlay(this, track);
		// The service sends this callback, so the controller is taken as bound.
		showTrack(track, serviceConnection.controller.getPlaybackState());
	}
	
	/** Shows the track and moves the wall to its album (on the update thread, where the plane lives). */
	private void showTrack(final MusicTrack track, int state) {
		showPlayState(state);
		trackNameView.setText(track.artist + " - " + track.name);
		new TagLoaderTask(this, track).start();
		a(() -> {
			// An album that is not on the wall leaves the plane's next album as it was.
			AlbumEntity album = sceneController.findAlbumForTrack(track);
			if (album != null) {
				getPlaneAction().setNextAlbum(album);
			}
		});
	}
	
	@Override
	public void onProgress(int position, int duration) {
		// The max is set first because SeekBar clamps progress to the current max: position 200000
		// of a 240000 track would be cut to 180000 if the previous max of 180000 were still in
		// place.
		seekBar.setMax(duration);
		seekBar.setProgress(position);
	}
	
	@Override
	public void onPlaybackStopped(final int state) {
		// showPlayState changes views, so it is run on the UI thread.
		runOnUiThread(() -> showPlayState(state));
	}
	
	/** The player restored its queue after a restart; the app's queue follows it. */
	@Override
	public void onQueueChanged(LinkedList newQueue, int newIndex) {
		PlaybackQueue.getInstance().restoreQueue(newQueue, newIndex);
	}
	
	private void showPlayState(int state) {
		for (ImageView button : playButtons) {
			// State 1 shows the pause icon on all three buttons, and any other state shows the
			// play icon.
			button.setImageResource(state == 1 ? R.drawable.n7_ic_btn_pause_selector : R.drawable.n7_ic_btn_play_selector);
		}
	}
}
