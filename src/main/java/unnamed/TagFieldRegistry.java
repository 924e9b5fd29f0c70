/*
 * Holds the fixed, ordered list of TagFieldDescriptor entries that TagEditorAdapter turns into
 * editor rows. The static initializer fills fields once, on first use of the class, pairing each
 * FieldKey with a label and an input type. GENRE is the only LIST_FIELD and gets its options from
 * buildGenreOptions. TRACK, YEAR, DISC_NO, CATALOG_NO, TRACK_TOTAL and DISC_TOTAL are
 * NUMBER_FIELD, and the rest are TEXT_FIELD.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.reference.GenreTypes;

/**
 * Registry of tag fields that are possible to edit.
 *
 */
public class TagFieldRegistry {

    // editable tag fields, in display order
    public static final LinkedList fields = new LinkedList();


    static {
        // todo: use string resources for these prompts

        // primary
        fields.add(new TagFieldDescriptor(FieldKey.ARTIST, "Artist:", TagFieldDescriptor.TEXT_FIELD));
        fields.add(new TagFieldDescriptor(FieldKey.ALBUM, "Album:", TagFieldDescriptor.TEXT_FIELD));
        // TITLE and TRACK are the two keys TagEditorAdapter drops when suppressTitleAndTrackFields
        // is set; other entries are kept only if the tag supports them.
        fields.add(new TagFieldDescriptor(FieldKey.TITLE, "Title:", TagFieldDescriptor.TEXT_FIELD));
        // Number fields get a digit keypad in the editor, but their text is still passed to the
        // tag as a string, and a NumberFormatException there is only logged.
        fields.add(new TagFieldDescriptor(FieldKey.TRACK, "Track Number:", TagFieldDescriptor.NUMBER_FIELD));
        fields.add(new TagFieldDescriptor(FieldKey.YEAR, "Year:", TagFieldDescriptor.NUMBER_FIELD));
        // The options list is built once here and shared by every adapter that shows this
        // descriptor.
        fields.add(new TagFieldDescriptor(FieldKey.GENRE, "Genre:", TagFieldDescriptor.LIST_FIELD, buildGenreOptions()));
        fields.add(new TagFieldDescriptor(FieldKey.COMMENT, "Comment:", TagFieldDescriptor.TEXT_FIELD));

        // misc.
        fields.add(new TagFieldDescriptor(FieldKey.ALBUM_ARTIST, "Album Artist:", TagFieldDescriptor.TEXT_FIELD));
        fields.add(new TagFieldDescriptor(FieldKey.COMPOSER, "Composer:", TagFieldDescriptor.TEXT_FIELD));
        fields.add(new TagFieldDescriptor(FieldKey.GROUPING, "Grouping:", TagFieldDescriptor.TEXT_FIELD));
        fields.add(new TagFieldDescriptor(FieldKey.DISC_NO, "Disc No:", TagFieldDescriptor.NUMBER_FIELD));
        // BPM is a text field, so it gets the ordinary keyboard rather than the digit keypad.
        fields.add(new TagFieldDescriptor(FieldKey.BPM, "Beats per min:", TagFieldDescriptor.TEXT_FIELD));
        fields.add(new TagFieldDescriptor(FieldKey.LYRICS, "Lyrics:", TagFieldDescriptor.TEXT_FIELD));

        // additional
        fields.add(new TagFieldDescriptor(FieldKey.ENCODER, "Encoder:", TagFieldDescriptor.TEXT_FIELD));
        fields.add(new TagFieldDescriptor(FieldKey.ENGINEER, "Engineer:", TagFieldDescriptor.TEXT_FIELD));
        fields.add(new TagFieldDescriptor(FieldKey.CATALOG_NO, "Catalog No:", TagFieldDescriptor.NUMBER_FIELD));
        fields.add(new TagFieldDescriptor(FieldKey.RECORD_LABEL, "Record Label:", TagFieldDescriptor.TEXT_FIELD));
        fields.add(new TagFieldDescriptor(FieldKey.LYRICIST, "Lyricist:", TagFieldDescriptor.TEXT_FIELD));
        fields.add(new TagFieldDescriptor(FieldKey.CONDUCTOR, "Conductor:", TagFieldDescriptor.TEXT_FIELD));
        fields.add(new TagFieldDescriptor(FieldKey.REMIXER, "Remixer:", TagFieldDescriptor.TEXT_FIELD));
        fields.add(new TagFieldDescriptor(FieldKey.MOOD, "Mood:", TagFieldDescriptor.TEXT_FIELD));
        fields.add(new TagFieldDescriptor(FieldKey.MEDIA, "Media:", TagFieldDescriptor.TEXT_FIELD));
        // The URL entries are ordinary text fields; the editor passes their text to the tag as
        // typed.
        fields.add(new TagFieldDescriptor(FieldKey.URL_OFFICIAL_RELEASE_SITE, "Official Release Site:", TagFieldDescriptor.TEXT_FIELD));
        fields.add(new TagFieldDescriptor(FieldKey.URL_DISCOGS_RELEASE_SITE, "Discogs Release Site:", TagFieldDescriptor.TEXT_FIELD));
        fields.add(new TagFieldDescriptor(FieldKey.URL_WIKIPEDIA_RELEASE_SITE, "Wikipedia Release Site:", TagFieldDescriptor.TEXT_FIELD));
        fields.add(new TagFieldDescriptor(FieldKey.URL_OFFICIAL_ARTIST_SITE, "Official Artist Site:", TagFieldDescriptor.TEXT_FIELD));
        fields.add(new TagFieldDescriptor(FieldKey.URL_DISCOGS_ARTIST_SITE, "Discogs Artist Site:", TagFieldDescriptor.TEXT_FIELD));
        fields.add(new TagFieldDescriptor(FieldKey.URL_WIKIPEDIA_ARTIST_SITE, "Wikipedia Artist Site:", TagFieldDescriptor.TEXT_FIELD));
        fields.add(new TagFieldDescriptor(FieldKey.LANGUAGE, "Language:", TagFieldDescriptor.TEXT_FIELD));
        fields.add(new TagFieldDescriptor(FieldKey.TRACK_TOTAL, "Total Tracks:", TagFieldDescriptor.NUMBER_FIELD));
        fields.add(new TagFieldDescriptor(FieldKey.DISC_TOTAL, "Total Discs:", TagFieldDescriptor.NUMBER_FIELD));
    }

    /**
     * Prepends "Unknown" to the alphabetical GenreTypes names, so position 0 in the spinner is not
     * a name from that list and every listed genre sits one place later. For example, the
     * alphabetically first genre is at position 1.
     */
    private static List buildGenreOptions() {
        final ArrayList options = new ArrayList();
        options.add("Unknown");
        options.addAll(GenreTypes.getInstanceOf().getAlphabeticalValueList());
        return options;
    }

}
