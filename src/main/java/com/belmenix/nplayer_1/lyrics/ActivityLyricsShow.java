/*
 * Displays the lyrics from the starting intent and holds a lyrics-plugin connection for the
 * activity's lifetime, opened in onCreate and closed in onDestroy. The static getters hand the
 * stored song fields and the connection to helpers that receive only the activity, such as the
 * button's click listener.
 */
package com.belmenix.nplayer_1.lyrics;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.belmenix.nplayer_1.R;

import unnamed.LyricsPluginConnection;
import unnamed.LyricsShowClickListener;

/**
 * Shows a song's lyrics (extras "artist", "songtitle", "album", "lyrics") with a button that opens the song in the
 * lyrics plugin.
 */
public class ActivityLyricsShow extends Activity {

	private LyricsPluginConnection lyricsPlugin;
	/**
	 * Kept in fields because they are read after onCreate returns; the lyrics text itself is only
	 * shown, not stored.
	 */
	private String artist, songTitle, album;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lyrics);
		artist = getIntent().getStringExtra("artist");
		songTitle = getIntent().getStringExtra("songtitle");
		album = getIntent().getStringExtra("album");
		((TextView) findViewById(R.id.lyrics_title)).setText(songTitle);
		((TextView) findViewById(R.id.lyrics_text)).setText(getIntent().getStringExtra("lyrics"));
		findViewById(R.id.lyrics_button).setOnClickListener(new LyricsShowClickListener(this));
		// Created and connected after the button listener is set, and before any click can arrive.
		lyricsPlugin = new LyricsPluginConnection(this);
		lyricsPlugin.connect(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the connect in onCreate; lyricsPlugin is always set there, so it is non-null
		// here.
		lyricsPlugin.disconnect();
	}

	/**
	 * Static accessors taking the activity as an argument, not instance methods.
	 */
	public static LyricsPluginConnection getLyricsPlugin(ActivityLyricsShow a) { return a.lyricsPlugin; }
	public static String getArtist(ActivityLyricsShow a) { return a.artist; }
	public static String getSongTitle(ActivityLyricsShow a) { return a.songTitle; }
	public static String getAlbum(ActivityLyricsShow a) { return a.album; }
}
