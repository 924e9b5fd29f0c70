/*
 * Wraps one audio file on disk for tag editing: the constructor loads it with AudioFileIO, readTag
 * picks the tag to edit and also loads the audio header, and saveTag copies fields from another
 * tag into that tag and commits the file. The fields audioFile, tag, id3v1Tag and header are
 * shared by these methods, so getTag returns null until readTag has run, either directly or
 * through saveTag. For MP3 files readTag also keeps the file's ID3v1 tag so that saveTag can
 * update its basic fields alongside the main tag. saveTag reports failures as toasts on the
 * activity's UI thread instead of throwing.
 */
package unnamed;

import android.app.Activity;

import java.io.File;
import java.util.Iterator;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.AudioHeader;
import org.jaudiotagger.audio.exceptions.CannotWriteException;
import org.jaudiotagger.audio.mp3.MP3File;
import org.jaudiotagger.tag.FieldDataInvalidException;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagException;
import org.jaudiotagger.tag.TagField;
import org.jaudiotagger.tag.id3.AbstractTag;
import org.jaudiotagger.tag.id3.ID3v1Tag;
import org.jaudiotagger.tag.id3.ID3v24Tag;

/**
 * Helper class to handle audio file's tag and header.
 *
 * @see org.jaudiotagger.audio.AudioFile
 */
public class AudioFileEditor {

    /**
     * Set once by loadFile during construction and never null afterwards, because a failed load
     * aborts the constructor.
     */
    private AudioFile audioFile;
    /**
     * Set by readTag for MP3 files only, and used there to decide whether the existing v2 tag is
     * usable.
     */
    private ID3v24Tag id3v24Tag;
    /**
     * The MP3 file's ID3v1 tag as found by readTag; when it is non-null, saveTag also refreshes
     * its basic fields.
     */
    private ID3v1Tag id3v1Tag;
    /**
     * The tag that is edited and committed; null until readTag runs.
     */
    private Tag tag;
    private AudioHeader header;
    private String path;

    /**
     * Reads the audio file under the given path.
     */
    public AudioFileEditor(final String path, final boolean loadHeavyInfo) throws TagException {
        // A null path is rejected with IllegalArgumentException before any file access; every
        // other load failure arrives as TagException from loadFile.
        if (path == null) {
            throw new IllegalArgumentException("Path cannot be null.");
        }
        this.path = path;

        loadFile(loadHeavyInfo);
    }

    public Tag getTag() {
        return tag;
    }

    /**
     * Reads the tag first if needed, then overwrites its fields with those of source and writes
     * the file. source must not be null, because it is used as a lock. Nothing is thrown: an
     * unreadable tag, a write error or a runtime error each posts a toast and returns early.
     */
    public void saveTag(final android.app.Activity activity, Tag source) {
        if (tag == null) {
            try {
                readTag();
            } catch (TagException te) {
                Logger.error("@ Tager", "Tag is null & cannot be read? Ignoring this file");
                // Toasts need the UI thread, so the message is posted with runOnUiThread, which
                // works whichever thread saveTag runs on.
                activity.runOnUiThread(new ShowUnsupportedFormatRunnable(this, activity));
                return;
            }
        }

        // lock the source tag while copying its fields
        synchronized (source) {
            final Iterator iterator = source.getFields();
            while (iterator.hasNext()) {
                final TagField tagField = (TagField) iterator.next();
                try {
                    // An invalid field is logged and skipped, so the remaining fields are still
                    // copied.
                    tag.setField(tagField);
                } catch (FieldDataInvalidException e) {
                    Logger.debug("@ Tager", "Field Data is invalid: ", e);
                }
            }
        }

        // for MP3 files also copy the basic fields into the existing ID3v1 tag
        if ((audioFile instanceof MP3File) && id3v1Tag != null && source instanceof AbstractTag) {
            // Runs only when the file is an MP3 that already had an ID3v1 tag and source is an
            // ID3-based tag; a file without a v1 tag does not get one here.
            final MP3File mp3File = (MP3File) audioFile;

            // Converting source to ID3v1 gives its fields in v1 form. Only artist, album, title,
            // genre, year and comment are taken, each only if present, so a field missing from
            // source keeps its old v1 value.
            final ID3v1Tag tempId3v1Tag = new ID3v1Tag((AbstractTag) source);
            TagField field;
            field = tempId3v1Tag.getFirstField(FieldKey.ARTIST.name());
            if (field != null) {
                id3v1Tag.setField(field);
            }
            field = tempId3v1Tag.getFirstField(FieldKey.ALBUM.name());
            if (field != null) {
                id3v1Tag.setField(field);
            }
            field = tempId3v1Tag.getFirstField(FieldKey.TITLE.name());
            if (field != null) {
                id3v1Tag.setField(field);
            }
            field = tempId3v1Tag.getFirstField(FieldKey.GENRE.name());
            if (field != null) {
                id3v1Tag.setField(field);
            }
            field = tempId3v1Tag.getFirstField(FieldKey.YEAR.name());
            if (field != null) {
                id3v1Tag.setField(field);
            }
            field = tempId3v1Tag.getFirstField(FieldKey.COMMENT.name());
            if (field != null) {
                id3v1Tag.setField(field);
            }

            // Reattaches the updated v1 tag to the file before the commit below.
            mp3File.setID3v1Tag(id3v1Tag);
        }

        // now set out tag
        audioFile.setTag(tag);

        // commit writes the file's tags to disk. CannotWriteException shows the write-error toast,
        // and any RuntimeException shows the runtime-error toast.
        try {
            audioFile.commit();
        } catch (CannotWriteException cwe) {
            activity.runOnUiThread(new ShowWriteErrorRunnable(this, activity));
            return;
        } catch (RuntimeException e) {
            activity.runOnUiThread(new ShowRuntimeErrorRunnable(this, activity));
            return;
        }
        Logger.debug("@ Tager", "commit() done.");
        Logger.flush();
    }

    /**
     * Reads the audio file under the target path.
     */
    private void loadFile(boolean loadHeavyInfo) throws TagException {
        Logger.debug("@ Tager", "Loading audio file : " + path);
        // Any failure, including the two TagExceptions thrown inside this try, is caught and
        // rethrown wrapped in a new TagException, so callers only ever see that one type.
        try {
            final File file = new File(path);
            if (!file.exists()) {
                throw new TagException("File does not exist!");
            }

            audioFile = AudioFileIO.read(file);
            if (audioFile == null) {
                throw new TagException("File cannot be loaded - unknown reason. Path = " + path);
            }
        } catch (Exception x) {
            Logger.warn("@ Tager", "File cannot be loaded! Path = " + path);
            throw new TagException(x);
        }

        Logger.debug("@ Tager", "File loaded.");
    }

    /**
     * Chooses the tag to edit. For MP3 it uses the ID3v2 tag viewed as v2.4 when that exists and
     * has no invalid frames. Otherwise it converts an existing ID3v1 tag into a new v2.4 tag, and
     * only with neither does it fall back to getTagOrCreateDefault. Example: an MP3 carrying only
     * an ID3v1 tag gets a v2.4 tag built from it, and saveTag will then update both. Other formats
     * use getTagOrCreateDefault directly.
     */
    public Tag readTag() throws TagException {
        if (audioFile instanceof MP3File) {
            final MP3File mp3File = (MP3File) audioFile;
            id3v24Tag = mp3File.getID3v2TagAsv24();
            id3v1Tag = mp3File.getID3v1Tag();
            if ((id3v24Tag == null) || (id3v24Tag.getInvalidFrames() > 0)) {
                if (id3v1Tag != null) {
                    // no usable v2.4 tag, convert v1 into v2.4
                    tag = new ID3v24Tag(id3v1Tag);
                } else {
                    tag = mp3File.getTagOrCreateDefault();
                }
            } else {
                tag = id3v24Tag;
            }
        } else {
            tag = audioFile.getTagOrCreateDefault();
        }

        // The header is loaded only after this check, so a successful readTag leaves both tag and
        // header set.
        if (tag == null) {
            throw new TagException("Tag cannot be read");
        }

        // load header too
        loadHeader();

        return tag;
    }

    /**
     * Loads the header on the first call and returns the cached value on later calls.
     */
    public AudioHeader getHeader() throws TagException {
        if (header == null) {
            loadHeader();
        }
        return header;
    }

    /**
     * Reads the header from the already loaded file and logs its properties; throws TagException
     * when none is available, leaving header null.
     */
    public void loadHeader() throws TagException {
        Logger.debug("@ Tager", "Loading file info : " + path);
        header = audioFile.getAudioHeader();

        if (header == null) {
            Logger.error("@ Tager", "Header could not be read. Path = " + path);
            throw new TagException("Header cannot be read!");
        }

        Logger.info("@ Tager", "Header for : " + path);
        Logger.info("@ Tager", "Bitrate : " + header.getBitRate());
        Logger.info("@ Tager", "Channels : " + header.getChannels());
        Logger.info("@ Tager", "EncodingType : " + header.getEncodingType());
        Logger.info("@ Tager", "Format : " + header.getFormat());
        Logger.info("@ Tager", "SampleRate : " + header.getSampleRate());
        Logger.info("@ Tager", "TrackLength : " + header.getTrackLength());
    }
}
