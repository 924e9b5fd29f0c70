/*
 * Callback that PlaybackQueue invokes with each load or change event.
 */
package unnamed;

import com.belmenix.nplayer_1.MusicQueue.QueueLoadEvent;

public interface QueueLoadListener {
	public void onQueueLoaded(QueueLoadEvent event);

}
