/*
 * UI-thread half of tag loading. Once a TagLoaderTask has loaded an AudioFileEditor header off the
 * UI thread, this Runnable writes the track's file name, format details and queue position into
 * the Main views.
 */
package unnamed;

import com.belmenix.nplayer_1.glscreen.Main;

import java.io.File;

import org.jaudiotagger.tag.TagException;

class TagUiUpdater implements Runnable {
    /**
     * Gives access to both the Main whose views are updated and the track whose path is shown.
     */
    final TagLoaderTask task;
    private final AudioFileEditor tagReader;

    TagUiUpdater(TagLoaderTask task, AudioFileEditor tagReader) {
        this.task = task;
        this.tagReader = tagReader;
    }

    @Override
    public void run() {
        try {
            Main.getFileNameView(task.main).setText(new File(task.track.fullPatch)
                    .getName());
            // The encoding type is upper-cased and joined with sample rate and bit rate, giving
            // text shaped like "MP3, <rate> kHz, <rate> kbs".
            Main.getFormatInfoView(task.main).setText(
                    tagReader.getHeader().getEncodingType().toUpperCase() + ", "
                            + tagReader.getHeader().getSampleRate() + " kHz, "
                            + tagReader.getHeader().getBitRate() + " kbs");
            // The queue index is zero-based, so adding 1 shows "3 / 10" for the third of ten
            // tracks.
            Main.getTrackPositionView(task.main).setText((PlaybackQueue.getInstance().getCurrentIndex() + 1) + " / "
                    + PlaybackQueue.getInstance().getSize());
        } catch (TagException te) {
            // A TagException skips the remaining updates, and views set before the failing call
            // keep their new text.
            Logger.debug("Main", "Exception occured while trying to set tag data 2!", te);
        }
    }
}
