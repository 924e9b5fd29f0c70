/*
 * Shows PlaybackQueue's tracks through a TrackListAdapter but never edits the adapter's list
 * itself: drops and taps go to the PlaybackQueue singleton, and the adapter takes the queue back
 * only in onQueueLoaded. The activity listens on that singleton from onCreate to onDestroy, and
 * the add and remove calls must stay paired.
 */
package com.belmenix.nplayer_1.fragmentMusicCatalog;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.belmenix.nplayer_1.MusicQueue.QueueLoadEvent;
import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.actionbar.ActionBarActivity;
import com.belmenix.nplayer_1.common.MusicTrack;
import com.belmenix.nplayer_1.fragmentMusicCatalog.dragdrop.DragDropListView;

import java.util.LinkedList;

import unnamed.DropListener;
import unnamed.PlaybackQueue;
import unnamed.QueueLoadListener;
import unnamed.QueueTrackMenuHelper;
import unnamed.TrackListAdapter;

/**
 * The playback queue as a list: a drag from the row's left edge moves the track, a tap plays it,
 * the context menu removes it. Every queue event redraws the list.
 */
public class ActivityPlayListCurrentQueue extends ActionBarActivity implements DropListener, QueueLoadListener, AdapterView.OnItemClickListener
{
	private TrackListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_current_queue);
		PlaybackQueue queue = PlaybackQueue.getInstance();
		// Starts from a shallow copy of the queue, while later refreshes pass the live list
		// instead.
		adapter = new TrackListAdapter(this, (LinkedList) queue.getQueue().clone(), false, false);
		adapter.setPlayingPosition(queue.getCurrentIndex());
		setListAdapter(adapter);
		DragDropListView list = (DragDropListView) getListView();
		list.setDropListener(this);
		list.setOnItemClickListener(this);
		registerForContextMenu(list);
		// Added after the adapter is set, because onQueueLoaded uses it.
		queue.addLoadListener(this);
	}

	@Override
	protected void onDestroy()
	{
		PlaybackQueue.getInstance().removeLoadListener(this);
		super.onDestroy();
	}

	/**
	 * Row positions are passed straight to the queue as indexes.
	 */
	public void onDrop(int from, int to)
	{
		PlaybackQueue.getInstance().moveTrack(from, to);
	}

	public void onQueueLoaded(QueueLoadEvent event)
	{
		// The playing mark comes from the event, not from the tapped row.
		adapter.setTracks(PlaybackQueue.getInstance().getQueue());
		adapter.setPlayingPosition(event.currentSongIndx);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// A new load of the same tracks, so the player starts the tapped one.
		PlaybackQueue.getInstance().loadQueueCopy(PlaybackQueue.getInstance().getQueue(), position);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
		// The position indexes the live queue, which lines up with the rows as long as the last
		// refresh came from that queue.
		QueueTrackMenuHelper.inflateQueueMenu(this, menu, v, menuInfo, (MusicTrack) PlaybackQueue.getInstance().getQueue().get(position));
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		return QueueTrackMenuHelper.handleQueueMenuItem(this, item) || super.onContextItemSelected(item);
	}
}
