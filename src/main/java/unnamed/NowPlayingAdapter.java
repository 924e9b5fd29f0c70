/*
 * Backs the now-playing list with PlaybackQueue's track list, which is fetched again on every data
 * change. Each row gets one of three view types, so the selected row and the alternating odd and
 * even rows keep distinct backgrounds. setSelectedPosition keeps the list's scroll offset across
 * the redraw. A click replaces the playback queue with a copy of the shown tracks, starting at the
 * clicked row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.common.MusicTrack;

import java.util.LinkedList;

@SuppressWarnings("rawtypes")
public class NowPlayingAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private LinkedList tracks;
	private LayoutInflater inflater;
	
	/**
	 * -1 means no selection, so every row is then typed by parity alone.
	 */
	private int selectedPosition = -1;
	private int saved_index = 0;
	private int saved_top = 0;
	
	public NowPlayingAdapter(Context context){
		tracks = PlaybackQueue.getInstance().getQueue();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
		
	public void reloadTracks(){
		this.tracks = PlaybackQueue.getInstance().getQueue();
		this.notifyDataSetChanged();
	}
		
	@Override
	public int getCount() {
		return tracks.size();
	}

	@Override
	public Object getItem(int position) {
		return tracks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return (long)position;
	}
	
	@Override
	public int getViewTypeCount() {
		return 3; // selected, odd, even
	}
	
	@Override
	public int getItemViewType(int position) {
		// For example, with selectedPosition 3: row 3 gives 0, row 5 gives 1 and row 4 gives 2, so
		// selection wins over parity.
		if(position == selectedPosition) return 0;
		else if(position%2 == 1) return 1; // odd
		return 2;
	}

	public void setSelectedPosition(ListView parent, int position) {
		// Saving the offset before invalidation and restoring it after stops the list from jumping
		// while rows are redrawn.
		saveScrollPosition(parent);
		selectedPosition = position;
		notifyDataSetInvalidated();
		restoreScrollPosition(parent);
		
	}
	
	public void scrollToSelected(ListView parent){
		parent.setSelectionFromTop(selectedPosition, 50);
	}
	
	private void saveScrollPosition(ListView parent) {
		saved_index = parent.getFirstVisiblePosition();
		View v = parent.getChildAt(0);
		// Top is negative when the row is partly scrolled off: row 12 shifted up 30 px saves index
		// 12 and top -30. With no children it falls back to 0.
		saved_top = (v == null) ? 0 : v.getTop();
	}
	
	private void restoreScrollPosition(ListView parent) {
		parent.setSelectionFromTop(saved_index, saved_top);
	}


	@Override
	public void notifyDataSetChanged() {
		// Fetching the queue first means reloadTracks and every other caller see the current
		// queue.
		this.tracks = PlaybackQueue.getInstance().getQueue();
		super.notifyDataSetChanged();
	}
	
	
	private View createItemView (){
		View view = inflater.inflate(R.layout.list_element_now_playing, null, false);
		NowPlayingViewHolder holder = new NowPlayingViewHolder();
		holder.titleView = (TextView) view.findViewById(R.id.text);
		holder.subtitleView = (TextView) view.findViewById(R.id.text2);
		
		
		view.setTag(holder);
		return view;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView;
		// The background is set only when a view is created; ListView recycles views per view
		// type, so a reused view already has its type's background.
		if(convertView == null) {
			itemView = createItemView();
			switch(this.getItemViewType(position)){
			case 0: itemView.setBackgroundResource(R.drawable.n7_bg_listitem_selected_c); break;
			case 1: itemView.setBackgroundResource(R.drawable.n7_bg_listitem_lighter_c); break;
			case 2: itemView.setBackgroundResource(R.drawable.n7_bg_listitem_darker_c); break;
			}
			
		}
		else itemView = convertView;
		
		NowPlayingViewHolder holder = (NowPlayingViewHolder)itemView.getTag();
		holder.titleView.setText(PolishCharFixer.fixPolishChars(((MusicTrack)tracks.get(position)).name));
		holder.subtitleView.setText(AppUtils.formatTime((int)((MusicTrack)tracks.get(position)).totalMilis));
		return itemView;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		
		PlaybackQueue.getInstance().loadQueueCopy(tracks, position);
	}
}
