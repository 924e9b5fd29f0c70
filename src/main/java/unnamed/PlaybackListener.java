package unnamed;

import com.belmenix.nplayer_1.common.MusicTrack;

import java.util.LinkedList;

/**
 * Interface for listening for playback callbacks.
 * <p/>
 * {@link #onTrackChanged(MusicTrack, int)} is called when the track changes or a new track begins to play.
 * <p/>
 * {@link #onProgress(int, int)} is called when position changes.
 * <p/>
 * {@link #onPlaybackStopped(int)} is called when playback stops.
 * <p/>
 * {@link #onQueueChanged(LinkedList, int)} is called when currently playing queue is changed in controller.
 */
@SuppressWarnings("unused")
public interface PlaybackListener {
    public void onTrackChanged(MusicTrack track, int index);

    /**
     *
     * @param position in millis
     * @param duration in millis
     */
    public void onProgress(int position, int duration);

    /**
     * ProgressUpdater calls this with 0 from its background thread after stopping at lastPosition.
     * onProgress, by contrast, arrives on the main looper.
     */
    public void onPlaybackStopped(int state);

    public void onQueueChanged(LinkedList newQueue, int newIndex);
}
