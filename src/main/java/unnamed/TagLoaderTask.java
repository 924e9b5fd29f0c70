package unnamed;

import com.belmenix.nplayer_1.common.MusicTrack;
import com.belmenix.nplayer_1.glscreen.Main;

import org.jaudiotagger.tag.TagException;

public class TagLoaderTask extends ExceptionHandlingThread {
    final Main main;
    MusicTrack track;

    public TagLoaderTask(Main main, MusicTrack track) {
        this.main = main;
        this.track = track;
    }

    @Override
    public void run() {
        try {
            AudioFileEditor af = new AudioFileEditor(track.fullPatch, false);

            // only this method will be invoked in new thread
            // all UI related stuff will be invoked inside Runnable
            af.loadHeader();
            main.runOnUiThread(new TagUiUpdater(this, af));
        } catch (TagException te) {
            Logger.debug("Main", "Exception occured while trying to set tag data!", te);
        }
    }
}
