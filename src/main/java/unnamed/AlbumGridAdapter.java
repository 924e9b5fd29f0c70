/*
 * Supplies album cover cells to a grid. setAlbums replaces the backing list. getView inflates a
 * cell or reuses one, loads the cover from the path AlbumArtCache returns for that album, and
 * paints a highlight behind the cell whose position equals selectedIndex. Both setters call
 * notifyDataSetChanged so the grid requests its views again, and the two notify overrides just
 * forward to BaseAdapter.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.belmenix.common.AutoImageView;
import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.common.MusicAlbum;

import java.util.LinkedList;

public class AlbumGridAdapter extends BaseAdapter
{
	/**
	 * Holds the albums on display; getView casts each entry to MusicAlbum, so the list must hold
	 * only that type.
	 */
	private LinkedList				albums	= new LinkedList();

	private LayoutInflater			inflater;

	/**
	 * Starts at 0, so the first cell is highlighted until setSelectedIndex is called; an index
	 * outside the list highlights no cell.
	 */
	private int						selectedIndex;

	public AlbumGridAdapter(Context context, AdapterView caller)
	{
		inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	}

	@Override
	public int getCount()
	{
		return albums.size();
	}

	@Override
	public Object getItem( int position )
	{
		return albums.get( position );
	}

	@Override
	public long getItemId( int id )
	{
		// The position doubles as the id, so ids follow positions and change when setAlbums
		// reorders the list.
		return id;
	}

	public int getSelectedIndex()
	{
		return selectedIndex;
	}

	public void setSelectedIndex( int idx )
	{
		// Reports a change after the highlight moves so the grid redraws.
		selectedIndex = idx;
		notifyDataSetChanged();
	}

	public void setAlbums( LinkedList album )
	{
		// Copies the entries into the adapter's own list instead of keeping the caller's list, so
		// later changes to the argument do not reach the grid.
		albums.clear();
		albums.addAll( album );
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated()
	{
		super.notifyDataSetInvalidated();
	}

	private View createView()
	{
		// Inflating with a null parent and no attach leaves the grid to supply the layout params.
		View view = inflater.inflate( R.layout.list_element_albums_grid, null, false );
		GridViewHolder holder = new GridViewHolder();
		holder.image = (AutoImageView) view.findViewById( R.id.image );
		// Storing the holder as the tag lets getView skip findViewById when the grid hands back a
		// recycled cell.
		view.setTag( holder );
		return view;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		// A null convertView means the grid has no recycled cell to offer.
		if ( convertView == null )
		{
			convertView = createView();
		}

		GridViewHolder holder = (GridViewHolder) convertView.getTag();

		Context context = holder.image.getContext().getApplicationContext();
		// The cache is given the application context, and its path gets a file scheme prefix so
		// loadImage treats it as a local file.
		String art = "file:/" + AlbumArtCache.getInstance().getAlbumArtPath(context,(MusicAlbum) albums.get(position),null);

		holder.image.loadImage( art );

		// Both branches set a background, because a recycled cell may still carry the highlight
		// from its previous position.
		if ( position == selectedIndex )
		{
			holder.image.setBackgroundResource( R.drawable.pixel_blue_t );
		}
		else
		{
			holder.image.setBackgroundResource( R.drawable.pixel_transparent );
		}

		return convertView;
	}

}
