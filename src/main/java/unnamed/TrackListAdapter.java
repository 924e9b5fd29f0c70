/*
 * Binds track rows showing the track name, its duration, the artist and the album, and highlights
 * the row at playingPosition. getItemViewType gives the playing row its own type and splits the
 * other rows by parity, and createHolder picks one of three backgrounds from that type. bindHolder
 * reads tracks by position from the tracks list, which setTracks replaces with a copy and hands to
 * the base adapter as its items.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.common.MusicTrack;

import java.util.LinkedList;
import java.util.List;

public class TrackListAdapter extends BaseListAdapter {

    private LinkedList tracks;

    /**
     * -1 means no track is playing, because no list position equals it.
     */
    private int playingPosition;

    public TrackListAdapter(Activity activity, List<?> tracksList, boolean displayHeader, boolean displayFooter) {
        super(activity, tracksList, displayHeader, displayFooter);
        // The cast requires a LinkedList; any other List throws ClassCastException here.
        tracks = (LinkedList) tracksList;
        playingPosition = -1;
        setNormalLayout(R.layout.row_track_draggable);
        setErrorLayout(R.layout.albumartsearch_grid_item_error);
        setLoadingLayout(R.layout.albumartsearch_grid_item_loading);
    }

	/**
	 * Cloning gives the adapter its own list, so later changes to the caller's LinkedList do not
	 * affect what is shown. The clone is a shallow copy, so the MusicTrack objects stay shared.
	 */
	public void setTracks (LinkedList tracks) {
		this.tracks = (LinkedList) tracks.clone();
        setItems(this.tracks);
        refresh(true);
	}

	/**
	 * Changing the playing position changes view types, so all rows are re-bound through
	 * notifyDataSetChanged.
	 */
	public void setPlayingPosition(int position) {
		playingPosition = position;
		notifyDataSetChanged();
	}

	@Override
	protected void bindHolder(int position, final Object holder, Object item) {
		TrackViewHolder viewHolder = (TrackViewHolder)holder;

        if (viewHolder.trackName != null) {
            viewHolder.trackName.setText(((MusicTrack)tracks.get(position)).name);
        }
		if (viewHolder.trackTime != null) {
			// The formatted duration is cached on the MusicTrack itself. An empty or null
			// totalSeconds is filled once from totalMilis via AppUtils.formatTime, and later binds
			// reuse the stored string.
			if (((MusicTrack)tracks.get(position)).totalSeconds != null && ( ((MusicTrack)tracks.get(position)).totalSeconds ).length() > 0) {
		        viewHolder.trackTime.setText(((MusicTrack)tracks.get(position)).totalSeconds);
			}
			else {
				((MusicTrack)tracks.get(position)).totalSeconds	=	AppUtils.formatTime( (int) ((MusicTrack)tracks.get(position)).totalMilis);
	            viewHolder.trackTime.setText(((MusicTrack)tracks.get(position)).totalSeconds);
			}
        }
        if (viewHolder.artistName != null) {
            viewHolder.artistName.setText(((MusicTrack)tracks.get(position)).artist);
        }
        if (viewHolder.albumName != null) {
            viewHolder.albumName.setText(((MusicTrack)tracks.get(position)).album);
        }

	}

	@Override
	protected Object createHolder(int position, View view) {
		TrackViewHolder viewHolder = new TrackViewHolder(this);
		viewHolder.trackName	=	(TextView)view.findViewById(R.id.track_name);
		viewHolder.trackTime	=	(TextView)view.findViewById(R.id.track_time);
		viewHolder.artistName	=	(TextView)view.findViewById(R.id.artist_name);
		viewHolder.albumName	=	(TextView)view.findViewById(R.id.album_name);
        viewHolder.ratingBar	=	(RatingBar)view.findViewById(R.id.ratingbar);
		viewHolder.rowLayout = (RelativeLayout)view.findViewById(R.id.list_item);

        // Type 1 (odd rows) gets the lighter background, type 2 (even rows) the darker one, and
        // type 0, the playing row, the selected one.
        if (getItemViewType(position) == 1) {
            viewHolder.rowLayout.setBackgroundResource(R.drawable.n7_bg_listitem_lighter_c);
        } else if (getItemViewType(position) == 2) {
            viewHolder.rowLayout.setBackgroundResource(R.drawable.n7_bg_listitem_darker_c);
        } else if (getItemViewType(position) == 0) {
			viewHolder.rowLayout.setBackgroundResource(R.drawable.n7_bg_listitem_selected_c);
		}

		return viewHolder;
	}

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with playingPosition 2: position 2 gives type 0, position 3 gives type 1, and
        // position 4 gives type 2. The playing check comes first, so it overrides parity.
        return position == playingPosition? 0 : position % 2 == 1? 1 : 2;
    }


}
