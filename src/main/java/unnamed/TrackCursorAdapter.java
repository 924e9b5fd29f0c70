/*
 * Binds MediaStore audio cursor rows into draggable track rows: CursorAdapter calls newView only
 * when no row can be reused, and bindView on every display, which looks each column up by name
 * every time.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.belmenix.nplayer_1.R;

/**
 * One track per cursor row: title, artist, album and duration. As in GenreCursorAdapter, the
 * background follows the row parity on every bind.
 */
public class TrackCursorAdapter extends CursorAdapter {

    public TrackCursorAdapter(Context context, Cursor c) {
        super(context, c);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Title, artist and album are copied as text; the duration below is read as an int, in
        // milliseconds in MediaStore, and formatted by AppUtils.formatTime.
        setText(view, R.id.track_name, cursor, MediaStore.Audio.Media.TITLE);
        setText(view, R.id.artist_name, cursor, MediaStore.Audio.Media.ARTIST);
        setText(view, R.id.album_name, cursor, MediaStore.Audio.Media.ALBUM);
        ((TextView) view.findViewById(R.id.track_time)).setText(AppUtils.formatTime(cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION))));
        // Even cursor positions get the darker drawable and odd ones the lighter, so position 3 is
        // lighter.
        view.findViewById(R.id.list_item).setBackgroundResource(cursor.getPosition() % 2 == 1 ? R.drawable.n7_bg_listitem_lighter_c : R.drawable.n7_bg_listitem_darker_c);
    }

    /**
     * Shared by the three text columns: finds the view by id and writes the named column's string
     * value of the current row.
     */
    private static void setText(View row, int viewId, Cursor cursor, String column) {
        ((TextView) row.findViewById(viewId)).setText(cursor.getString(cursor.getColumnIndex(column)));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.row_track_draggable, parent, false);
    }
}
