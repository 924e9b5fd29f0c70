/*
 * Fills playList from PlayListManager's track ids, with one MediaStore query per id, and shows it
 * through a QueueAdapter. The static accessors and onApplied expose the list, the picker and the
 * adapter refresh to helpers such as PlayListSpecialsClickListener, which is built with this
 * activity. onCreate wires that listener to the apply button and runs it once, so the screen opens
 * already filled.
 */
package com.belmenix.nplayer_1.fragmentMusicCatalog;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.NumberPicker;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.actionbar.ActionBarActivity;

import java.util.LinkedList;

import unnamed.PlayListManager;
import unnamed.PlayListSpecialsClickListener;
import unnamed.PlaybackQueue;
import unnamed.QueueAdapter;

/**
 * "Recents" (playlistType 0) or "Most played" (2) from PlayListManager's play history: the number
 * picker sets how many tracks, the button applies it, a tap plays the list from that track.
 */
public class ActivityPlayListSpecials extends ActionBarActivity
{
	/**
	 * The one list object the adapter is given, which apply clears and refills in place.
	 */
	private final LinkedList playList = new LinkedList();
	private QueueAdapter adapter;
	private NumberPicker settings;
	private int playlistType;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playlist_specials);
		setTitle(getIntent().getStringExtra("screen_name"));
		// A missing extra gives 0, and apply treats every value except 2 as recents.
		playlistType = getIntent().getIntExtra("playlistType", 0);
		settings = (NumberPicker) findViewById(R.id.specials_count);
		settings.setMinValue(1);
		settings.setMaxValue(100);
		// Counts run from 1 to 100, starting at 25.
		settings.setValue(25);
		adapter = new QueueAdapter(this, getListView());
		setListAdapter(adapter);
		PlayListSpecialsClickListener applyListener = new PlayListSpecialsClickListener(this);
		findViewById(R.id.specials_apply).setOnClickListener(applyListener);
		// Run with a null view, so the listener must not use its argument.
		applyListener.onClick(null);
	}

	public static ActivityPlayListSpecials getSpecialsHandler(ActivityPlayListSpecials activity)
	{
		return activity;
	}

	public static LinkedList getPlayList(ActivityPlayListSpecials activity)
	{
		return activity.playList;
	}

	public static NumberPicker getSettings(ActivityPlayListSpecials activity)
	{
		return activity.settings;
	}

	public static void onApplied(ActivityPlayListSpecials activity)
	{
		activity.adapter.setItems(activity.playList);
	}

	/** Refills list with at most count tracks of this screen's kind, in the history's order. */
	public void apply(ActivityPlayListSpecials activity, LinkedList list, int count)
	{
		PlayListManager history = PlayListManager.getInstance();
		list.clear();
		// Each id is queried on its own, in the order the history gives, and an id that is no
		// longer in the media store matches no row.
		for (long id : playlistType == 2 ? history.getMostPlayedTrackIds(activity, count) : history.getRecentTrackIds(activity, count))
		{
			Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
					MediaStore.Audio.Media._ID + "=?", new String[] { String.valueOf(id) }, null);
			list.addAll(PlaybackQueue.getInstance().readTracksFromCursor(cursor));
			// query can return null, so the close is guarded.
			if (cursor != null)
				cursor.close();
		}
	}
}
