/*
 * Serves music-library suggestions to the Android search UI. The constructor configures the
 * inherited recent-query store. query takes the typed term from the first selection argument and
 * asks the media search engine for albums, artists and tracks, passing a limit of 10 to each.
 * buildRow turns each match into a cursor row with two text lines, an icon and an intent data
 * string that encodes the kind of match. Inserts, deletes and updates through the provider are
 * refused.
 */
package com.belmenix.nplayer_1.search;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.common.MusicAlbum;
import com.belmenix.nplayer_1.search.AdapterSearchMusicContent.SearchResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;

import unnamed.AlbumArtCache;
import unnamed.ArtistImageCache;
import unnamed.Logger;
import unnamed.MediaSearchEngine;
import unnamed.PolishCharFixer;

public class SearchMusicSuggestionsProvider extends SearchRecentSuggestionsProvider {
	static final String TAG = SearchMusicSuggestionsProvider.class.getSimpleName();
	/**
	 * The authority is the fully qualified class name, so moving or renaming the class changes it.
	 */
	public static final String AUTHORITY = SearchMusicSuggestionsProvider.class
			.getName();

	/**
	 * The column order must match the order of values in the array that buildRow returns.
	 */
	private static final String[] COLUMNS = new String[] {
			BaseColumns._ID,
			SearchManager.SUGGEST_COLUMN_TEXT_1,
			SearchManager.SUGGEST_COLUMN_TEXT_2,
			SearchManager.SUGGEST_COLUMN_INTENT_DATA,
			SearchManager.SUGGEST_COLUMN_INTENT_ACTION,
			SearchManager.SUGGEST_COLUMN_SHORTCUT_ID,
			SearchManager.SUGGEST_COLUMN_ICON_1 };

	public SearchMusicSuggestionsProvider() {
		super();
		// Queries are stored with a second display line, as the recent-suggestions base class
		// expects when set up from the constructor.
		setupSuggestions(AUTHORITY, DATABASE_MODE_QUERIES | DATABASE_MODE_2LINES);
		
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// An empty or null term returns null instead of an empty cursor.
		String term = selectionArgs[0];
		if (term == null || term.length() == 0) {
			return null;
		}

		// Create a matrix cursor, which will be populated with the results
		MatrixCursor result = new MatrixCursor(COLUMNS);
		try {
			
			// Row ids start at 0 and run across albums, then artists, then tracks, in the order
			// findResults produced them.
			int i=0;
			for(Object searchResult : findResults(term)) {
				
				// findResults returns a raw list, so each element is assumed to be a SearchResult.
				result.addRow(buildRow(new Integer(i), (SearchResult) searchResult));
				i++;
				
			}

			Logger.info(TAG, "Returning cursor size:"+result.getColumnCount());
		} catch (Exception e) {
			// A failure part way through is logged, and the cursor is still returned with the rows
			// added before it.
			Logger.error(TAG, "Failed to lookup " + term, e);
		}

		return result;
	}
	
	/**
	 * The concatenation order fixes the order of suggestions: all albums first, then artists, then
	 * tracks.
	 */
	private List findResults(String term) {
		LinkedList list = new LinkedList();
		
		list.addAll(MediaSearchEngine.getInstance().searchAlbums(getContext(), term, 10L));
		list.addAll(MediaSearchEngine.getInstance().searchArtists(getContext(), term, 10L));
		list.addAll(MediaSearchEngine.getInstance().searchTracks(getContext(), term, 10L));
		
		return list;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {

		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

		throw new UnsupportedOperationException();
	}

	
	/**
	 * A type other than 0, 1 or 2 leaves the literal text "null" and the bare "automaticsearch "
	 * prefix. Each field in the url is URL-encoded, so spaces inside names become '+' and single
	 * spaces separate the fields. For example, artist "AC DC" gives "automaticsearch artist
	 * AC+DC".
	 */
	private Object[] buildRow(long searchableId, SearchResult searchResult) {
		String text1 = "null";
		String text2 = "null";
		Object icon = R.drawable.icon_music; //default icon
		int type = searchResult.type;
		String url = "automaticsearch ";
		
		switch(type){
		case 0: // track
			
			text1 = PolishCharFixer.fixPolishChars(searchResult.track.name);
			text2 = PolishCharFixer.fixPolishChars(searchResult.track.artist + " - " + searchResult.track.album);
			icon = R.drawable.icon_music;
			try {
				// UTF-8 is always available, so the catch exists only for the checked exception;
				// if it fired, the url would keep only the prefix.
				url += "track "+URLEncoder.encode(searchResult.track.fullPatch, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				Logger.error(TAG, "UnsupportedEncodingException: ", e);
			}
			
			break;
			
		case 1: // artist
			ArtistImageCache imageCache = ArtistImageCache.getInstance();
			// The icon ends up as either the cached image object or a drawable resource id, and
			// the icon column takes either.
			Object cover = imageCache.getImageUri(this.getContext(), searchResult.artist.artistName, false);
			if(cover == null) {
				icon = R.drawable.icon_artist;
			} else {
				icon = cover;
			}
			
			text1 = PolishCharFixer.fixPolishChars(searchResult.artist.artistName);
			// Exactly one album uses the singular string; any other count uses the plural. The
			// number is joined straight to the resource text, so any spacing must come from the
			// string.
			if(searchResult.artist.numOfAlbums == 1) {
				text2 = searchResult.artist.numOfAlbums + getContext().getString(R.string.suggestion_album);
			} else {
				text2 = searchResult.artist.numOfAlbums + getContext().getString(R.string.suggest_albums);
			}
			try {
				url += "artist "+URLEncoder.encode(searchResult.artist.artistName, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				Logger.error(TAG, "UnsupportedEncodingException: ", e);
			} 
			break;
			
		case 2: // album
			MusicAlbum albumInfo = searchResult.album;
			// When no album art is cached, the artist icon is the fallback.
			icon = AlbumArtCache.getInstance().getAlbumArt(getContext(), albumInfo.artistName, albumInfo.albumName);
			if(icon == null) {
				icon = R.drawable.icon_artist;
			}
			text1 = PolishCharFixer.fixPolishChars(albumInfo.albumName);
			text2 = PolishCharFixer.fixPolishChars(albumInfo.artistName);
			try {
				// The album url carries the artist, the album name and the numeric album id. For
				// example, id 42 gives "automaticsearch album Some+Artist Some+Album 42".
				url += "album "+URLEncoder.encode(albumInfo.artistName, "UTF-8")+" "
				+URLEncoder.encode(albumInfo.albumName, "UTF-8")+" "
				+URLEncoder.encode(""+albumInfo.albumId, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				Logger.error(TAG, "UnsupportedEncodingException: ", e);
			}
			break;
		}
		
		// Every suggestion fires ACTION_SEARCH with the url as its data. "_-1" is the value of
		// SearchManager.SUGGEST_NEVER_MAKE_SHORTCUT, so no row is kept as a shortcut.
		return new Object[] {
				searchableId,
				text1,
				text2,
				url,
				Intent.ACTION_SEARCH,
				"_-1",
				icon
			};
	}
}
