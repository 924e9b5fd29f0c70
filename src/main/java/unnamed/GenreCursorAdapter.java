/*
 * Turns a genre cursor into list rows. newView inflates the genre row layout without attaching it.
 * bindView reads the genre name column, shows "Unknown" when the name is null, empty or a single
 * space, and sets a light or dark background from the parity of the cursor position.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmenix.nplayer_1.R;

public class GenreCursorAdapter extends CursorAdapter {

    @Override
    public int getItemViewType(int position) {
        return position % 2 == 1? 0 : 1;
    }

    public GenreCursorAdapter(Context context, Cursor c) {
        super(context, c);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        // Find individual views
        TextView genreName =	(TextView)view.findViewById(R.id.genre_name);
        String name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Genres.NAME));

        // Null, "" and " " all display as "Unknown", but a name made of two spaces is shown as it
        // is.
        if (name == null || "".equals(name) || " ".equals(name) || name.length() == 0) {
            genreName.setText("Unknown");
        }
        else {
            genreName.setText(name);
        }

        // CursorAdapter moves the cursor to the row being bound before calling bindView, so this
        // is that row's list position. For example, position 5 gives type 0 and the lighter
        // background.
        int position = cursor.getPosition();
        RelativeLayout rowLayout = (RelativeLayout)view.findViewById(R.id.list_item);
        if (getItemViewType(position) == 0) {
            rowLayout.setBackgroundResource(R.drawable.n7_bg_listitem_lighter_c);
        } else if (getItemViewType(position) == 1) {
            rowLayout.setBackgroundResource(R.drawable.n7_bg_listitem_darker_c);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false, so the parent's layout params apply but the list view itself
        // attaches the row.
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.row_genre, parent, false);
    }
}
