/*
 * Binds a list of SearchResult entries to recycled rows. getView inflates a row and its view
 * holder only when there is nothing to recycle, then picks the placeholder icon, the image URI and
 * up to three text lines from the result's type. Artist images and album art come from their
 * caches by name. Lines left null are hidden, and shown text passes through PolishCharFixer.
 */
package com.belmenix.nplayer_1.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmenix.common.AutoImageView;
import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.common.MusicAlbum;
import com.belmenix.nplayer_1.common.MusicArtist;
import com.belmenix.nplayer_1.common.MusicTrack;

import java.util.LinkedList;

import unnamed.AlbumArtCache;
import unnamed.ArtistImageCache;
import unnamed.PolishCharFixer;
import unnamed.SearchResultViewHolder;

/**
 * Rows of a typed search's results (MediaSearchEngine.searchAll), filled as SearchMusicSuggestionsProvider fills its
 * suggestions: an album with its art and artist, an artist with its image and album count, a track with its artist
 * and album.
 */
public class AdapterSearchMusicContent extends BaseAdapter {

	/** type: 0 track, 1 artist, 2 album; only the matching field is set. */
	public static class SearchResult {
		public int type;
		public MusicAlbum album;
		public MusicArtist artist;
		public MusicTrack track;
	}

	private final Context context;
	/**
	 * Raw list held by reference, not copied; it must contain only SearchResult objects, or the
	 * cast in getView throws ClassCastException.
	 */
	private final LinkedList results;

	public AdapterSearchMusicContent(Context context, LinkedList results) {
		this.context = context;
		this.results = results;
	}

	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public Object getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it is not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with attachToRoot false so the parent's layout params apply while the
			// ListView still does the attaching; the holder saved in the tag spares later binds
			// the findViewById calls.
			convertView = LayoutInflater.from(context).inflate(R.layout.row_search_result, parent, false);
			SearchResultViewHolder holder = new SearchResultViewHolder();
			holder.container = (RelativeLayout) convertView;
			holder.albumArt = (AutoImageView) convertView.findViewById(R.id.album_art);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.artist = (TextView) convertView.findViewById(R.id.artist);
			holder.album = (TextView) convertView.findViewById(R.id.album);
			holder.trackCount = (TextView) convertView.findViewById(R.id.track_count);
			convertView.setTag(holder);
		}
		SearchResultViewHolder holder = (SearchResultViewHolder) convertView.getTag();
		SearchResult result = (SearchResult) results.get(position);
		// Everything starts null, so any line a type does not set is hidden by show.
		String art = null, title, artist = null, album = null, count = null;
		// The artist icon is the default. Type 0 switches to the music icon, and any type other
		// than 0 or 1 falls into the album branch and keeps the artist icon.
		int icon = R.drawable.icon_artist;
		// Tracks load no image (art stays null) and have no count line.
		if (result.type == 0) {
			icon = R.drawable.icon_music;
			title = result.track.name;
			artist = result.track.artist;
			album = result.track.album;
		} else if (result.type == 1) {
			art = ArtistImageCache.getInstance().getImageUri(context, result.artist.artistName, false);
			title = result.artist.artistName;
			// The number is glued to a singular or plural string, for example 1 with
			// suggestion_album, or 3 with suggest_albums.
			count = result.artist.numOfAlbums + context.getString(result.artist.numOfAlbums == 1
					? R.string.suggestion_album : R.string.suggest_albums);
		} else {
			art = AlbumArtCache.getInstance().getAlbumArt(context, result.album.artistName, result.album.albumName);
			title = result.album.albumName;
			artist = result.album.artistName;
		}
		// Set on every bind because a recycled row may still carry another type's placeholder and
		// image.
		holder.albumArt.setPlaceholderResId(icon);
		holder.albumArt.loadImage(art);
		show(holder.title, title);
		show(holder.artist, artist);
		show(holder.album, album);
		show(holder.trackCount, count);
		return convertView;
	}

	private static void show(TextView view, String text) {
		// GONE rather than INVISIBLE, so hidden lines take no room in the row.
		view.setVisibility(text == null ? View.GONE : View.VISIBLE);
		view.setText(text == null ? null : PolishCharFixer.fixPolishChars(text));
	}
}
