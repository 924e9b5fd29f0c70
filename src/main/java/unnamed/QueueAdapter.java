/*
 * Lists a private copy of the tracks given to setItems and alternates lighter and darker row
 * backgrounds by position parity. The adapter registers itself as the click listener of the given
 * view when it is constructed. Depending on the prefAddToQueueDefault preference, a click either
 * replaces the playback queue with a copy of the list starting at the clicked row, or appends only
 * that track.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.common.MusicTrack;

import java.util.LinkedList;

public class QueueAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private LinkedList items;
	private LayoutInflater inflater;
	
	public QueueAdapter(Context context, AdapterView view){
		items = new LinkedList();
		view.setOnItemClickListener(this);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * A null list is ignored. Otherwise the contents are copied, so later changes to the caller's
	 * list do not show until setItems is called again.
	 */
	public void setItems(LinkedList items){
		if(items != null){
			this.items.clear();
			this.items.addAll(items);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return (long)position;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2; // odd/even
	}
	
	@Override
	public int getItemViewType(int position) {
		// Odd positions map to type 0 (lighter) and even ones to type 1 (darker); position 0
		// counts as even.
		if(position%2 == 1) return 0; // odd
		return 1; // even
	}
	
	private View createItemView (){
		View view = inflater.inflate(R.layout.list_element_now_playing, null, false);
		QueueViewHolder holder = new QueueViewHolder();
		holder.titleView = (TextView) view.findViewById(R.id.text);
		holder.subtitleView = (TextView) view.findViewById(R.id.text2);
		
		
		view.setTag(holder);
		return view;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView;
		// The background is set only when a view is created; views are recycled per type, so a
		// reused view keeps the right shade.
		if(convertView == null) {
			itemView = createItemView();
			switch(this.getItemViewType(position)){
			case 0: itemView.setBackgroundResource(R.drawable.n7_bg_listitem_lighter_c); break;
			case 1: itemView.setBackgroundResource(R.drawable.n7_bg_listitem_darker_c); break;
			}
			
		}
		else itemView = convertView;
		
		QueueViewHolder holder = (QueueViewHolder)itemView.getTag();
		holder.titleView.setText(PolishCharFixer.fixPolishChars(((MusicTrack)items.get(position)).name));
		holder.subtitleView.setText(AppUtils.formatTime((int)((MusicTrack)items.get(position)).totalMilis));
		return itemView;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(view.getContext());
		// The default is false, so without the preference a click replaces the queue.
		boolean addToQueue = prefs.getBoolean("prefAddToQueueDefault", false);
		
		if(!addToQueue)
			PlaybackQueue.getInstance().loadQueueCopy(items, position);
		else{
			PlaybackQueue.getInstance().appendTrack((MusicTrack) items.get(position));
			CustomToast.makeToastWithGravity(view.getContext(), "Added to current queue", Toast.LENGTH_SHORT, Gravity.BOTTOM).show();
		}
	}
}
