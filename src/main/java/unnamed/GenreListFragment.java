/*
 * Lists the device's audio genres from MediaStore, sorted by name, and opens
 * MusicCatalogBrowserActivity for the tapped genre. The genre cursor comes from the activity's
 * managedQuery, so the activity, not this fragment, handles its lifecycle, and onItemClick reads
 * the genre id from that same cursor.
 */
package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.fragmentMusicCatalog.MusicCatalogBrowserActivity;

public class GenreListFragment extends BaseListFragment implements AdapterView.OnItemClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_genres, container, false);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		GenreCursorAdapter adapter = new GenreCursorAdapter(getActivity(), queryGenres());
		setListAdapter(adapter);
		adapter.notifyDataSetChanged();

		// Turn on listeners
		getListView().setOnItemClickListener(this);
	}
	
	private Cursor queryGenres() {
		Uri genresUri = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
		String genresCols[] = { MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME };
		// Only the id and name columns are fetched; the name also sets the sort order.
		return getActivity().managedQuery(genresUri, genresCols, null, null, MediaStore.Audio.Genres.NAME);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((CursorAdapter) getListAdapter()).getCursor().moveToPosition(position);
		// The list position indexes the cursor row directly, so the cursor is moved there before
		// the _ID column is read.
		long genreID = ((CursorAdapter) getListAdapter()).getCursor().getLong(((CursorAdapter) getListAdapter()).getCursor().getColumnIndex(MediaStore.Audio.Genres._ID));

		Intent intent = new Intent(getActivity(), MusicCatalogBrowserActivity.class);
		// The browser activity receives the MediaStore genre id under the key genreid_id.
		intent.putExtra("genreid_id", genreID);
		startActivity(intent);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
}
