/*
 * Plays a playlist through one MediaPlayer for an AudioService. It holds a copied track list, an
 * index into it, an optional shuffled order of indices, repeat and shuffle modes, and a small
 * state machine over the IDLE, PREPARING, PLAYING and PAUSED codes. attachService must run first,
 * because it creates the player, worker thread, progress updater and preference listener that the
 * other methods use, and release tears them down. Play, pause, stop, next, prev and seek check the
 * state and change the player and state under lock, then notify PlaybackListener objects, the
 * notification helper and LastFmBroadcaster. Completion, error, focus and handler callbacks in
 * sibling classes reach back into the package-private fields to move the queue or rebuild the
 * player.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.Toast;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.audio.AudioService;
import com.belmenix.nplayer_1.audio.PrefsUtils;
import com.belmenix.nplayer_1.common.MusicTrack;
import com.belmenix.nplayer_1.widget.AudioProxyService2;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Extends Binder, so an instance can be returned as the IBinder of a bound service and clients can
 * call its public methods directly.
 */
public class AudioController extends Binder {

    final static String storageDir = Environment.getExternalStorageDirectory() + "/n7player/";

    AudioService service;

    MediaPlayer player;

    LinkedList<PlaybackListener> listeners = new LinkedList<PlaybackListener>();

    ProgressUpdater positionUpdater;

    private QueueThread queueWorker;

    AudioProxyServer streamServer;

    /**
     * Monitor held while the MediaPlayer is reset, started, paused or stopped and while state is
     * written, including by the completion listener and resetPlayer.
     */
    Object lock = new Object();

    /**
     * Copy taken by setPlaylist or setPlaylistAt; null until one is set, and next, prev and
     * playCurrent refuse to run while it is null.
     */
    LinkedList playlist = null;
    /**
     * Slot in playlist to play. It can end up at -1 or size after a completion without repeat,
     * which playCurrent treats as end of data.
     */
    int currentIndex = 0;
    /**
     * Position inside shuffleOrder. It is looked up from currentIndex whenever a playlist is set
     * or playAt runs, and stays -1 if the lookup fails.
     */
    private int shuffleIndex = 0;

    /**
     * One of the state codes below. It is written only under lock, but isPlaying and the guard
     * checks read it without the lock.
     */
    int state = IDLE;

    // 0: no repeat, 1: repeat all, 2: repeat the current track
    private int repeatMode = 0;
    // 0: ordered, 1: shuffled
    private int shuffleMode = 0;

    int lastPosition = -1;

    /**
     * Mirrors the audio stream server preference. When true, setSource sends the track through the
     * local AudioProxyServer instead of handing the file path to the player.
     */
    boolean streamingEnabled = false;

    /**
     * When true, the completion listener does not start the next track. startTrack clears it each
     * time a track starts, so it only affects the track playing when it was set.
     */
    boolean stopAfterTrack = false;

    /**
     * Set by ControllerHandler just before it starts playback from a posted message.
     */
    boolean startRequested = false;

    /**
     * Permutation of 0..size-1 holding boxed Integers, so indexOf(currentIndex) matches by value.
     */
    private ArrayList shuffleOrder;
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener;

    /**
     * Must run after every playlist replacement, because shuffle navigation reads playlist slots
     * through this list. For three tracks it fills [0, 1, 2] and shuffles it in place, giving for
     * example [2, 0, 1].
     */
    private void rebuildShuffleOrder() {
        int size = playlist.size();
        shuffleOrder = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            shuffleOrder.add(i);
        }
        Collections.shuffle(shuffleOrder);
    }

    static final int
            // player is not playing
            IDLE = 0,

    // player is playing
    PLAYING = 1,

    // player is preparing 
    PREPARING = 5,

    // player is paused 
    PAUSED = 4,

    // player is playing, but inside a ducked audio focus state
    DUCKED = 6;

    /**
     * Kept as a field because resetPlayer calls it directly and attachPlayerListeners sets the
     * same instance on every new player.
     */
    private final MediaPlayer.OnCompletionListener completionListener = new PlaybackCompletionListener(this);

    AudioManager audioManager;

    /**
     * The same instance must go to requestAudioFocus and abandonAudioFocus, because AudioManager
     * matches the request by its listener.
     */
    private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusListener(this);

    /**
     * Created with Handler's no-argument constructor, so messages run on the thread that
     * constructed this controller, which needs a Looper.
     */
    final Handler handler = new ControllerHandler(this);

    /**
     * Track most recently given to the player by playCurrent; unlike getCurrentTrack, it is not
     * recomputed from currentIndex.
     */
    MusicTrack currentTrack;

    public boolean isPlaying() {
        return state == PLAYING;
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    /**
     * Call once before any playback method. The player exists before listeners and effects are
     * attached to it, and the worker thread is started before its handler is set up and posted to.
     * The preference listener is registered after streamingEnabled has been read, so later toggles
     * reach PrefsChangeListener.
     */
    public void attachService(AudioService service) {
        player = new MediaPlayer();
        // A partial wake lock keeps the CPU running while the player plays, so playback can
        // continue with the screen off.
        player.setWakeMode(service, PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP);
        this.service = service;
        audioManager = (AudioManager) this.service.getSystemService(Context.AUDIO_SERVICE);
        queueWorker = new QueueThread(this, "QueueWorkerThread");
        queueWorker.start();
        queueWorker.initHandler();
        attachPlayerListeners();
        AudioEffectManager.getInstance().bindPlayer(this.service, player);

        queueWorker.post(2);

        refreshProxyService();

        streamingEnabled = PreferenceManager.getDefaultSharedPreferences(this.service).getBoolean(this.service.getString(R.string.pref_filter_audiostreamserver_key), false);
        prefsListener = new PrefsChangeListener(this);

        // The proxy starts here only if the preference was already on; PrefsChangeListener handles
        // later toggles.
        if (streamingEnabled) {
            streamServer = new AudioProxyServer();
            streamServer.start();
        }

        stopAfterTrack = true;

        PreferenceManager.getDefaultSharedPreferences(this.service).registerOnSharedPreferenceChangeListener(prefsListener);

        positionUpdater = new ProgressUpdater(this);
        positionUpdater.start();
    }

    /**
     * Runs for the first player and for each replacement built by resetPlayer, so the callbacks
     * are always wired to the current instance. It also restores the saved repeat and shuffle
     * modes into this controller.
     */
    private void attachPlayerListeners() {
        player.setOnCompletionListener(completionListener);
        player.setOnErrorListener(new PlayerErrorListener(this));
        player.setOnPreparedListener(new AudioPreparedListener(this));
        PrefsUtils.restoreRepeatMode(this.service, this);
        PrefsUtils.restoreShuffleMode(this.service, this);
    }

    /**
     * Recovery path that throws away the current MediaPlayer and builds a new one under lock.
     * Exceptions from reset and release are swallowed because the old instance may already be
     * unusable. Called by PlayerErrorListener and by playCurrent's second retry.
     */
    void resetPlayer(boolean showToast) {
        Logger.error("@ AudioController", "Something bad happen, resetting the MediaPlayer!");
        synchronized (lock) {
            try {
                resetState();
            } catch (Exception ex) {
            }
            try {
                player.release();
            } catch (Exception ex) {
            }
            player = new MediaPlayer();
            player.setWakeMode(service, PowerManager.PARTIAL_WAKE_LOCK);
            attachPlayerListeners();
            AudioEffectManager.getInstance().bindPlayer(this.service, player);
            if (showToast)
                CustomToast.makeToastWithGravity(service, "The given file cannot be opened", Toast.LENGTH_SHORT, Gravity.BOTTOM).show();
            // Calling the completion listener by hand resets the new player, advances the index
            // and then plays or stops, just as after a normal track end.
            completionListener.onCompletion(player);
        }
    }

    public void onBound() {
        Logger.info("@ AudioController", "Service onBind!");
    }

    public void onUnbound() {
        Logger.info("@ AudioController", "Service onUnbind!");
    }

    /**
     * Teardown counterpart to attachService. It unregisters the preference listener, stops the
     * proxy server if it is running, saves the position, quits the worker thread and the progress
     * updater, and gives up focus. The player is released last.
     */
    public void release() {
        Logger.info("@ AudioController", "Service onDestroy!");

        queueWorker
                .post(1);

        try {
            PreferenceManager.getDefaultSharedPreferences(this.service).unregisterOnSharedPreferenceChangeListener(prefsListener);
        } catch (Exception e) {
        }

        if (streamServer != null && streamServer.isRunning()) {
            streamServer.stop();
        }

        PrefsUtils.saveLastPosition(this.service, this);

        queueWorker.quitSafely();

        positionUpdater.stop();

        audioManager.abandonAudioFocus(focusListener);

        try {
            player.release();
        } catch (Exception ex) {
        }
    }

    /**
     * Null listeners are logged and dropped. Duplicates are not checked, so a listener added twice
     * receives every event twice.
     */
    public void addListener(PlaybackListener listener) {
        if (listener != null) {
            listeners.add(listener);
            Logger.debug("@ AudioController", "Listener added.");
        } else {
            Logger.info("@ AudioController", "Listener is null. Ignoring.");
        }
    }

    /**
     * LinkedList.remove drops only the first equal entry, so one call undoes one addListener.
     */
    public void removeListener(PlaybackListener listener) {
        if (listener != null) {
            listeners.remove(listener);
            Logger.debug("@ AudioController", "Listener removed.");
        } else {
            Logger.info("@ AudioController", "Listener is null. Ignoring.");
        }
    }

    /**
     * Takes a shallow copy, so the caller's later edits to the list do not change the queue,
     * though the tracks are shared. It starts at slot 0, builds a fresh shuffle order and finds
     * where slot 0 landed in it: order [2, 0, 1] gives shuffleIndex 1.
     */
    public void setPlaylist(LinkedList playlist) {
        Logger.debug("@ AudioController", "Playlist set.");
        this.currentIndex = 0;
        this.playlist = (LinkedList) playlist.clone();
        rebuildShuffleOrder();
        this.shuffleIndex = shuffleOrder.indexOf(this.currentIndex);
    }

    /**
     * Same as setPlaylist but starts at the given slot, which is not range-checked. An
     * out-of-range index makes indexOf return -1, and playCurrent then reports end of data.
     * Message 1 makes ControllerHandler tell listeners that the queue changed.
     */
    public void setPlaylistAt(LinkedList playlist, int index) {
        Logger.debug("@ AudioController", "Playlist changed.");
        this.currentIndex = index;
        this.playlist = (LinkedList) playlist.clone();
        rebuildShuffleOrder();
        this.shuffleIndex = shuffleOrder.indexOf(this.currentIndex);
        handler.sendEmptyMessage(1);
    }

    /**
     * Rejects slots outside 0..size-1 and syncs shuffleIndex to the chosen track. It then forces
     * IDLE, so playCurrent prepares the track from its start instead of resuming.
     */
    public void playAt(int index) {
        Logger.debug("@ AudioController", "Play requested. Index = " + index);

        if (index >= playlist.size()) {
            Logger.info("@ AudioController", "Index is > list.size() ! Ignoring.");
            return;
        }

        if (index < 0) {
            Logger.info("@ AudioController", "Index is < 0!. Ignoring.");
            return;
        }

        currentIndex = index;
        shuffleIndex = shuffleOrder.indexOf(currentIndex);

        synchronized (lock) {
            resetState();
            state = AudioController.IDLE;
        }

        playCurrent();
    }

    /**
     * Starts the current track from scratch or resumes it. From IDLE it sets the source and calls
     * prepareAsync, leaving the state PREPARING and the player not yet started. From PAUSED or
     * DUCKED it calls startTrack directly. Requests in any other state, such as PREPARING or
     * PLAYING, are ignored.
     */
    public void playCurrent() {
        Logger.debug("@ AudioController", "Play requested. Index = " + currentIndex);

        if (state != AudioController.IDLE && state != AudioController.PAUSED && state != AudioController.DUCKED) {
            Logger.info("@ AudioController", "Play requested while the state is not IDLE or PAUSED. Ignoring.");
            return;
        }

        if (playlist == null) {
            Logger.error("@ AudioController", "MusicTrack list is null!");
            Logger.logException(new IllegalStateException("MusicTrack list cannot be null at this step!"));
            return;
        }
        // End of data is reached when a completion without repeat moved past the ends, or when
        // indexOf left shuffleIndex at -1. Example: with 3 tracks in order and no repeat, slot 2
        // completes, advanceIndex makes it 3, and this branch runs. Listeners get IDLE and the
        // queue rewinds to slot 0.
        if (playlist == null || currentIndex >= playlist.size() || shuffleOrder == null || shuffleIndex >= shuffleOrder.size() || currentIndex < 0 || shuffleIndex < 0) {
            Logger.debug("@ AudioController", "End of data.");
            for (Iterator it = listeners.iterator(); it.hasNext(); ) {
                PlaybackListener listener = (PlaybackListener) it.next();
                listener.onPlaybackStopped(IDLE);
            }
            LastFmBroadcaster.getInstance()
                    .notifyPlaybackComplete(service);
            // reset the queue
            currentIndex = 0;
            shuffleIndex = shuffleOrder.indexOf(currentIndex);
            CustomToast.makeToastWithGravity(service, "End of playback", Toast.LENGTH_SHORT, Gravity.BOTTOM).show();
            NotificationHelper.getInstance(service)
                    .hideNotification();
            return;
        }

        MusicTrack track = (MusicTrack) playlist.get(currentIndex);

        try {
            boolean started = false;
            synchronized (lock) {

                PlaybackQueue.getInstance()
                        .setCurrentIndexAndRefresh(currentIndex);

                if (state == AudioController.IDLE) {
                    Logger.debug("@ AudioController", "Playback START");

                    for (Iterator it = listeners.iterator(); it.hasNext(); ) {
                        PlaybackListener listener = (PlaybackListener) it.next();
                        listener.onTrackChanged(track, currentIndex);
                    }
                    currentTrack = track;

                    // If the player rejects setDataSource or prepareAsync because of its state,
                    // there are two retries: first a reset of the same player, then a brand-new
                    // player from resetPlayer.
                    try {
                        setSource(track.fullPatch);
                        player.prepareAsync();
                    } catch (IllegalStateException ex) {
                        Logger.info("@ AudioController", "Player in bad state. Reseting.");
                        try {
                            resetState();
                            setSource(track.fullPatch);
                            player.prepareAsync();
                        } catch (IllegalStateException ex2) {
                            Logger.error("@ AudioController", "Player in bad state. Reseting creating new instance!");
                            resetPlayer(true);
                            setSource(track.fullPatch);
                            player.prepareAsync();
                        }
                    }

                    state = PREPARING;
                    started = true;
                } else {
                    try {
                        Logger.debug("@ AudioController", "Playback RESUME on position = "
                                + player.getCurrentPosition());
                    } catch (IllegalStateException ex) {
                    }
                }
            }

            // The resume path runs after the synchronized block, so the listener and notification
            // work in startTrack happens without holding the lock.
            if (!started) {
                startTrack(track);
            }
        } catch (IOException ex) {
            CustomToast.makeToastWithGravity(service, "The given track cannot be opened!", Toast.LENGTH_SHORT, Gravity.BOTTOM).show();
            Logger.error("@ AudioController", "The given song track cannot be openned.");
            Logger.logException(ex);
            for (Iterator it = listeners.iterator(); it.hasNext(); ) {
                PlaybackListener listener = (PlaybackListener) it.next();
                listener.onPlaybackStopped(2);
            }
        }
    }

    /**
     * Starts or resumes the player, requests lasting music focus, marks PLAYING and clears
     * stopAfterTrack. It then reports the track and position to the broadcaster and the
     * notification. Listeners learn of the start through onPlaybackStopped with the PLAYING code.
     */
    void startTrack(MusicTrack track) {
        long position = 0;
        AudioEffectManager.getInstance().attachReverb(player);

        queueWorker
                .post(1);
        synchronized (lock) {
            player.start();
            Logger.debug("@ AudioController", "request focus = " + audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN));
            state = PLAYING;
            stopAfterTrack = false;
        }

        // getDuration and getCurrentPosition throw IllegalStateException in an invalid player
        // state. If they do, the track keeps its stored duration and position stays 0.
        try {
            track.totalMilis = getTrackDuration(track);
            position = player.getCurrentPosition();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        LastFmBroadcaster.getInstance()
                .notifyMetaChanged(service, track, position);
        NotificationHelper.getInstance(service)
                .showNotification(track);

        for (Iterator it = listeners.iterator(); it.hasNext(); ) {
            PlaybackListener listener = (PlaybackListener) it.next();
            listener.onPlaybackStopped(PLAYING);
        }

        refreshProxyService();
        synchronized (lock) {
            positionUpdater.resumeProgress();
        }
    }

    /**
     * MediaPlayer reports -1 when no duration is known, for example for some streams. The track's
     * stored value is then used, and with a null track the -1 is returned unchanged.
     */
    long getTrackDuration(MusicTrack track) {
        long duration = player.getDuration();

        // Fall back to the stored duration when the player reports none
        if (duration <= 0) {
            if (track != null) {
                duration = track.totalMilis;
            }
        }
        return duration;
    }

    /**
     * With streaming on, the path is stored in AudioProxyServer.servedPath and URL-encoded into a
     * request to the local proxy on port 8088. For example, /sdcard/a b.mp3 becomes
     * %2Fsdcard%2Fa+b.mp3, and the player reads it over HTTP.
     */
    private void setSource(String path) throws IOException {
        if (!streamingEnabled) {
            player.setDataSource(path);
        } else {
            String encodedPath = URLEncoder.encode(path);
            AudioProxyServer.servedPath = path;
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource("http://127.0.0.1:8088/"
                    + encodedPath);
        }

    }

    public void pause() {
        pauseInternal(true);
    }

    /**
     * AudioFocusListener writes these to remember why playback was paused or quieted, so a later
     * focus gain can undo it. savedVolume is -1 when no volume is saved, and resetState clears all
     * four.
     */
    boolean focusDucked = false;
    boolean focusPausedTransient = false;
    boolean focusLostPermanent = false;
    int savedVolume = -1;

    /**
     * Only PLAYING can be paused; in any other state, including PREPARING, it logs and returns. A
     * user pause passes true and gives up focus. Focus-loss pauses pass false, which keeps the
     * focus request registered so the system can still deliver AUDIOFOCUS_GAIN to resume.
     */
    void pauseInternal(boolean pauseBlocking) {
        Logger.debug("@ AudioController", "Pause requested.");
        if (state != PLAYING) {
            Logger.info("@ AudioController", "Pause requested while the state is not PLAYING. Ignoring.");
        } else {
            synchronized (lock) {
                player.pause();
                if (pauseBlocking) {
                    audioManager.abandonAudioFocus(focusListener);
                }
                state = PAUSED;
            }
            LastFmBroadcaster.getInstance()
                    .notifyPlaybackPaused(this.service);
            NotificationHelper.getInstance(service)
                    .hideNotification();
            PrefsUtils.saveLastPosition(this.service, this);

            for (Iterator it = listeners.iterator(); it.hasNext(); ) {
                PlaybackListener listener = (PlaybackListener) it.next();
                listener.onPlaybackStopped(PAUSED);
            }

            refreshProxyService();
        }
    }

    /**
     * The next completion still advances the index but does not start the new track.
     */
    public void setStopAfterTrack() {
        synchronized (lock) {
            stopAfterTrack = true;
        }
    }

    /**
     * Allowed only from PLAYING or PAUSED. It drops focus and the saved position but keeps
     * currentIndex, so a later playCurrent prepares the same track again from its start.
     */
    public void stop() {
        Logger.debug("@ AudioController", "Stop requested.");

        if (state != PLAYING && state != PAUSED) {
            Logger.info("@ AudioController", "Stop requested while the state is not PLAYING or PAUSED. Ignoring.");
            return;
        }

        synchronized (lock) {
            player.stop();
            audioManager.abandonAudioFocus(focusListener);
            resetState();
            state = IDLE;
        }

        NotificationHelper.getInstance(service)
                .hideNotification();

        PrefsUtils.clearLastPosition(this.service);

        for (Iterator it = listeners.iterator(); it.hasNext(); ) {
            PlaybackListener listener = (PlaybackListener) it.next();
            listener.onPlaybackStopped(IDLE);
        }

        refreshProxyService();
    }

    /**
     * Forces IDLE first, so playCurrent prepares the new track rather than resuming the old one. A
     * manual skip always wraps whatever repeatMode is: in order mode the last slot goes to 0.
     */
    public void next() {
        Logger.debug("@ AudioController", "Next requested.");
        if (playlist == null) {
            Logger.error("@ AudioController", "MusicTrack list is null!");
            Logger.logException(new IllegalStateException("MusicTrack list cannot be null at this step!"));
            return;
        }

        synchronized (lock) {
            resetState();
            state = IDLE;
        }

        PlaybackQueue.getInstance()
                .playNext();

        PrefsUtils.clearLastPosition(this.service);

        advanceIndex(false);
        playCurrent();
    }

    /**
     * Mirror of next; from the first slot it wraps to the last.
     */
    public void prev() {
        Logger.debug("@ AudioController", "Prev requested.");
        if (playlist == null) {
            Logger.error("@ AudioController", "MusicTrack list is null!");
            Logger.logException(new IllegalStateException("MusicTrack list cannot be null at this step!"));
            return;
        }

        synchronized (lock) {
            resetState();
            state = IDLE;
        }

        PlaybackQueue.getInstance()
                .playPrevious();
        PrefsUtils.clearLastPosition(this.service);
        retreatIndex(false);

        playCurrent();
    }

    public void updatePrefs() {
        PrefsUtils.saveLastPosition(this.service, this);
    }

    /**
     * Ignored while IDLE or PREPARING; otherwise the millisecond value goes straight to the
     * player.
     */
    public void seekTo(int miliseconds) {
        Logger.debug("@ AudioController", "SeekTo requested.");
        if (state != PLAYING && state != PAUSED && state != DUCKED) {
            Logger.info("@ AudioController", "SeekTo requested while the state is not PLAYING or PAUSED. Ignoring.");
            return;
        }
        synchronized (lock) {
            player.seekTo(miliseconds);
        }
    }

    /**
     * Returns null when no playlist is set or currentIndex has run past either end, as after a
     * completion without repeat.
     */
    public MusicTrack getCurrentTrack() {
        if (this.playlist != null && this.currentIndex < this.playlist.size() && this.currentIndex >= 0) {
            return (MusicTrack) this.playlist.get(this.currentIndex);
        }
        return null;
    }

    /**
     * Accepts only 0 or 1, and setting the current mode again does nothing. Turning shuffle on
     * restarts at the head of the existing shuffleOrder without changing currentIndex. With order
     * [2, 0, 1], the next skip therefore plays slot 0.
     */
    public void setShuffleMode(int mode) {
        Logger.debug("@ AudioController", "Shuffle mode change requested.");

        if (mode == shuffleMode) {
            return;
        }
        if (mode != 0 && mode != 1) {
            Logger.info("@ AudioController", "Unknown shuffle mode. Ignoring.");
            return;
        }

        if (mode == 1) {
            this.shuffleIndex = 0;
        }

        this.shuffleMode = mode;

        PrefsUtils.saveShuffleMode(this.service, this);
    }

    /**
     * Returns the player to its idle state and forgets all focus bookkeeping. Callers set the
     * state themselves afterwards. The player must exist, so this works only after attachService.
     */
    void resetState() {
        player.reset();
        audioManager.abandonAudioFocus(focusListener);
        focusDucked = false;
        focusPausedTransient = false;
        focusLostPermanent = false;
        savedVolume = -1;
    }

    public int getShuffleMode() {
        return shuffleMode;
    }

    /**
     * Accepts 0, 1 or 2, as described on repeatMode. Other values, or the current mode, leave it
     * unchanged, and nothing is saved.
     */
    public void setRepeatMode(int mode) {
        Logger.debug("@ AudioController", "Repeat mode change requested.");

        if (mode == repeatMode) {
            return;
        }
        if (mode != 0 && mode != 2 && mode != 1) {
            Logger.info("@ AudioController", "Unknown repeat mode. Ignoring.");
            return;
        }
        this.repeatMode = mode;
        PrefsUtils.saveRepeatMode(this.service, this);
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    /**
     * Returns the internal copy itself, so changes made by the caller alter the live queue without
     * rebuilding shuffleOrder.
     */
    public LinkedList getPlaylist() {
        return playlist;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getPlaybackState() {
        return state;
    }

    /**
     * -1 means no position is available: there is no player, or the state is IDLE or PREPARING.
     * The read happens under lock, so resetPlayer cannot swap the player in the middle of it.
     */
    public int getCurrentPosition() {
        int position = -1;
        synchronized (lock) {
            if (player != null) {
                if (state == PLAYING || state == PAUSED || state == DUCKED) {

                    position = player.getCurrentPosition();
                }
            }
        }

        return position;
    }

    /**
     * fromCompletion separates an automatic step after a track ends, which obeys repeatMode, from
     * a manual skip, which always wraps. After a completion, repeat-one (2) leaves the index
     * alone. Without repeat in shuffle mode, shuffleIndex can reach size while currentIndex keeps
     * its old value, and playCurrent then reports end of data.
     */
    void advanceIndex(boolean fromCompletion) {
        if (playlist == null) {
            Logger.error("@ AudioController", "Track list cannot be null at this step!");
            return;
        }

        if (fromCompletion) {
            if (repeatMode == 2) {
                return;
            }
            if (shuffleMode == 0) {
                currentIndex++;
                if (repeatMode == 1 && currentIndex >= playlist.size()) {
                    currentIndex = 0;
                }
            } else {
                shuffleIndex++;
                if (shuffleIndex >= shuffleOrder.size()) {
                    if (repeatMode == 1) {
                        shuffleIndex = 0;
                        currentIndex = (Integer) shuffleOrder.get(shuffleIndex);
                    }
                } else {
                    currentIndex = (Integer) shuffleOrder.get(shuffleIndex);
                }
            }
        } else {
            if (shuffleMode == 0) {
                currentIndex++;
                if (currentIndex >= playlist.size()) {
                    currentIndex = 0;
                }
            } else {
                shuffleIndex++;
                if (shuffleIndex >= shuffleOrder.size()) {
                    shuffleIndex = 0;
                }
                // After the wrap above this fails only for an empty playlist: shuffleIndex goes 0
                // → 1 → 0, currentIndex becomes 0, and playCurrent sees 0 >= size.
                if (shuffleIndex < shuffleOrder.size()) {
                    currentIndex = (Integer) shuffleOrder.get(shuffleIndex);
                } else {
                    currentIndex = 0;
                }
            }
        }
    }

    /**
     * Mirror of advanceIndex. A manual step wraps from the first slot to the last. After a
     * completion without repeat, the index can reach -1, which playCurrent treats as end of data.
     */
    void retreatIndex(boolean fromCompletion) {
        if (playlist == null) {
            Logger.error("@ AudioController", "Track list cannot be null at this step!");
            return;
        }

        if (fromCompletion) {
            if (repeatMode == 2) {
                return;
            }
            if (shuffleMode == 0) {
                currentIndex--;
                if (repeatMode == 1 && currentIndex < 0) {
                    currentIndex = playlist.size() - 1;
                }
            } else {
                shuffleIndex--;
                if (shuffleIndex < 0) {
                    if (repeatMode == 1) {
                        shuffleIndex = shuffleOrder.size() - 1;
                    }
                } else {
                    currentIndex = (Integer) shuffleOrder.get(shuffleIndex);
                }
            }
        } else {
            if (shuffleMode == 0) {
                currentIndex--;
                if (currentIndex < 0) {
                    currentIndex = playlist.size() - 1;
                }
            } else {
                shuffleIndex--;
                if (shuffleIndex < 0) {
                    shuffleIndex = shuffleOrder.size() - 1;
                }
                if (shuffleIndex < shuffleOrder.size()) {
                    currentIndex = (Integer) shuffleOrder.get(shuffleIndex);
                } else {
                    currentIndex = 0;
                }
            }
        }
    }

    /**
     * Sends the "refresh" action to AudioProxyService2 only when that service is not already
     * running.
     */
    private void refreshProxyService() {
        if (!isProxyServiceRunning()) {
            Intent proxyServiceIntent = new Intent(this.service, AudioProxyService2.class);
            proxyServiceIntent.setAction("refresh");
            this.service.startService(proxyServiceIntent);
        }
    }

    /**
     * Matches running services by class name, asking for up to Integer.MAX_VALUE entries. On newer
     * Android versions getRunningServices lists only the caller's own services, which still covers
     * this check.
     */
    private boolean isProxyServiceRunning() {
        ActivityManager manager = (ActivityManager) this.service.getSystemService(Context.ACTIVITY_SERVICE);
        String className = AudioProxyService2.class.getName();
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(service.service.getClassName()))
                return true;
        }
        return false;
    }
}
