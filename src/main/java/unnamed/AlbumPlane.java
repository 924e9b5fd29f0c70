package unnamed;

import android.content.Context;

import com.belmenix.nplayer_1.common.MusicAlbum;
import com.belmenix.nplayer_1.common.MusicArtist;
import com.belmenix.nplayer_1.common.MusicTrack;
import com.belmenix.nplayer_1.glscreen.camera.PlaneAction;

import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.LinkedList;
import java.util.List;

/** <p>Lays out the album plane as artist blocks of album items.
 *
 * <p>
 * It listens for album art tag changes of the {@link AlbumArtCache} and for zoom changes.
 * This class contains some static variables that are modified when plane is zoomed in or out.
 *
 */

public class AlbumPlane implements AlbumArtTagChangedListener, AlbumLoadListener
{
	/** Zoom level at which the zoom text starts blending in. */
	public static float textStartZoom;
	/** Zoom level at which the zoom text is fully blended in. */
	public static float textEndZoom;
	/** When set, zooming out below {@link #textEndZoom} drops the viewed artist and album. */
	private static boolean hideText = false;
	/** Blend factor of the zoom text, from 0 to 1. */
	public static float textBlend = 0.0f;
	/** Alpha derived from the text blend, kept between 0.1 and 1. */
	public static float textAlpha = 1.0f;
	/** Overall scaling of presentation, see {@link #reset()}. */
	public static float baseScale = 1.0f;
	/** Last zoom value passed to {@link #onZoomChanged(float)}, see {@link #reset()}. */
	public static float zoomLevel = 1.0f;
	/** Vertical offset of the zoom text label, from 0 to 200. */
	public static float scrollOffset = 0.0f;
    /** Blocks of albums, made by respective artists. */
	private List artistBlocks;
    /** Full list of artists, see {@link MusicArtist}. */
	private LinkedList allArtists;
    /** Texture manager handed to the artist blocks when they are built. */
	private SceneTextureManager renderer;
	private PlaneAction plane;
	private MotionTarget sceneController;
	/** Scaled zoom factor that sets the width of a row of the plane. */
	private float maxZoom;
	/** Bounding box width of the presentation. */
	private float contentWidth = 0;
	/** Bounding box height of the presentation. */
	private float contentHeight = 0;

	/**
	 * Registers this plane with the AlbumArtCache, so dispose() must be called to unregister it.
	 */
	public AlbumPlane(Context c, SceneTextureManager r, PlaneAction scene, MotionTarget sceneCtrl,
			float maxZoomScale)
	{
		this.plane = scene;
		this.sceneController = sceneCtrl;
		// Start lies above end, so zooming out from 0.32 towards 0.26 of the controller scale
		// blends the text in. With scale 1, blending starts at 0.32 and is complete at 0.26.
		textStartZoom = 0.32f * sceneController.getScale();
		textEndZoom = 0.26f * sceneController.getScale();
		Logger.debug("TAG", "TEXT_START_ZOOM = " + textStartZoom);
		Logger.debug("TAG", "TEXT_END_ZOOM = " + textEndZoom);
		// Single add and get calls are synchronized by this wrapper, but the for-each loops in the
		// lookups do not hold its lock.
		artistBlocks = Collections.synchronizedList(new LinkedList());
		// Read once here. A null result makes buildLayout return at once.
		allArtists = AlbumArtCache.getInstance().getArtists();
		renderer = r;
		// listen for albumart tags changes (addition/removal of tags)
		AlbumArtCache.getInstance().addListener(this);
		// Doubled here and turned into a row width by buildLayout. For example, maxZoomScale 1
		// gives maxZoom 2 and a row width of 250.
		maxZoom = maxZoomScale * 2.0f;
	}

	/** Reset animation and presentation properties.
	 * <ul>
	 * <li> Overall scale.
	 * <li> Zoom level.
	 * <li> Text alpha.
	 * <li> Text blend.
	 * <li> Text offset.
	 * </ul>
	 */
	public static void reset()
	{
		// textStartZoom, textEndZoom and hideText are left as they are.
		textBlend = 0.0f;
		textAlpha = 1.0f;
		baseScale = 1.0f;
		zoomLevel = 1.0f;
		scrollOffset = 0.0f;
	}

	/** Constructs the artist blocks and other plane content.
	 *
	 * <p>When the remaining albums of an artist don't fit into the current row,
	 * only the fitting part is put into the block and the rest goes into another block
	 * of the same artist.
	 * <p>Upon completion, it notifies the associated {@link MotionTarget}.
	 */

	public void buildLayout(GlGraphics renderer)
	{
		// Returns without notifying the controller, unlike the empty-library case below.
		if (allArtists == null) {
			Logger.warn("ErrorState", "mAllArtists is null, propably no SD-card?");
			return;
		}

		float yPtr = 0.0f;
		float maxWidth = 0.0f;
		ArtistItem lastArtist = null;
		float xPtr = 0;
		// A row wraps once xPtr passes pageWidth, but a block may reach up to fitWidth. With
		// maxZoom 2 these are 250 and 350.
		float pageWidth = 100.0f * maxZoom + 50.0f;
		float fitWidth = pageWidth + 100.0f;
		LinkedList allAlbums = null;
		int lastAlbum = 0;
		int index = 0;
		// len is read once. A split artist is handled again by stepping artistId back, not by
		// growing the list.
		int len = allArtists.size();

		for (int artistId = 0; artistId < len; ++artistId) {
			MusicArtist entry = (MusicArtist) allArtists.get(artistId);
			ArtistItem artist = new GroupedArtistBlock(plane, entry, xPtr, yPtr);
			lastArtist = artist;
			// Algorithm to fill as much horizontal the border with resized albums.
			allAlbums = entry.artistAlbums;
			// Count of this artist's albums not yet placed. lastAlbum is non-zero only when a
			// split artist is being continued.
			int toGo = allAlbums.size() - lastAlbum;
			// Shrinks the candidate count until the block ends before fitWidth. computeItemSize(0)
			// is 0 and xPtr starts every pass at or below pageWidth, so the loop stops at 0 at the
			// latest.
			for (index = toGo; !(artist.computeItemSize(index) + xPtr < fitWidth); --index) {
			}
			// True when only some of the remaining albums fit in this row.
			boolean outOfBounds = toGo > index;
			if (outOfBounds) {
				// From here toGo is the end index of the albums to add, not a count.
				toGo = lastAlbum + index;
			} else {
				toGo = allAlbums.size();
			}
			for (index = lastAlbum; index < toGo; ++index) {
				artist.addAlbum((MusicAlbum) allAlbums.get(index));
			}
			if (outOfBounds) {
				// Handle the same artist again with its remaining albums.
				--artistId;
			} else {
				// Reset so that lastAlbum = toGo below makes the next artist start at album 0.
				toGo = 0;
			}
			if (yPtr == 0.0f) {
				// Only blocks on the first row, where yPtr is still 0, get dispose() before
				// buildContent.
				artist.dispose();
			}
			artist.buildContent(renderer, this.renderer);
			artistBlocks.add(artist);
			xPtr += artist.getWidth();
			maxWidth = Math.max(maxWidth, xPtr);
			// For a split last artist, artistId has already been stepped back, so the check passes
			// and its remaining albums start a new row. The final block never wraps, so yPtr stays
			// at the top of the last row.
			if (xPtr > pageWidth && artistId < len - 1) {
				xPtr = 0.0f;
				yPtr += artist.getHeight();
			}
			lastAlbum = toGo;
		}
		// Called even when no block was built, and before contentWidth and contentHeight are set
		// below.
		this.sceneController.onPlaneBuilt(this);
		if (lastArtist == null) {
			Logger.warn("ErrorState", "No albums found?");
			return;
		}
		contentWidth = maxWidth - 5.0f;
		// yPtr is the top of the last row, so that row's height is added to it.
		contentHeight = yPtr + lastArtist.getHeight() - 5.0f;
	}

	/**
	 * Adds each block, then the nodes of its AlbumEntity children. Other children are not added as
	 * targets.
	 */
	public void addToRenderList(ComponentBase r)
	{
		ArtistItem artist;
		int artistC = artistBlocks.size();
		int albumC;
		for (int artistId = 0; artistId < artistC; ++artistId) {
			artist = (ArtistItem) artistBlocks.get(artistId);
			r.attachChild(artist);
			albumC = artist.getChildCount();
			for (int albumId = 0; albumId < albumC; ++albumId) {
				Renderable item = artist.getChild(albumId);
				if (item instanceof AlbumEntity) {
					r.addTarget((RenderTarget) ((AlbumEntity) item).getNode());
				}
			}
		}
	}

	/** Used to disable hiding of zoom text. */
	public static void disableHideText()
	{
		hideText = false;
	}

	/** Used to enable hiding of zoom text. */
	public static void enableHideText()
	{
		hideText = true;
	}

	/** Updates the zoom-dependent text values for the given zoom value.
	 * <p>If hiding of the zoom text is enabled and we've zoomed out sufficiently,
	 * the viewed artist and album are dropped.
	 */

	@Override
	public void onZoomChanged(float value)
	{
		// Clamped to 0..1. At or above textStartZoom it is 0, and at or below textEndZoom it is 1.
		textBlend = AppUtils.clamp(
				AppUtils.inverseLerp(value, textStartZoom, textEndZoom), 0.0f, 1.0f);
		// Floored at 0.1, so the text never goes fully transparent. Blend 1 gives 0.1 and blend
		// 0.4 gives 0.6.
		textAlpha = Math.min(Math.max(1.0f - textBlend, 0.1f), 1.0f);
		// Runs opposite to textBlend and is scaled to 0..200. Unblended text gets 200, fully
		// blended text gets 0.
		scrollOffset = Math.min(
				Math.max(AppUtils.inverseLerp(value, textEndZoom, textStartZoom), 0.0f), 1.0f)
				* 200.0f;
		zoomLevel = value;
		// hideText is static, so enabling it affects every plane.
		if (hideText && value < textEndZoom) {
			// Zoomed out past the text range: drop the viewed artist and album.
			ArtistItem artist = plane.getViewArtist();
			plane.clearArtist();
			if (artist != null)
				artist.label.setPosition(artist.labelX, artist.labelY);
			if (plane.hasViewAlbum()) {
				plane.hideAlbumWithMenus();
			}
			sceneController.onTextHidden();
		}
		// Scroll the zoom text with given offset.
		if (plane.hasViewArtist()) {
			ArtistItem artist = plane.getViewArtist();
			// The label is raised by scrollOffset, from 200 above its base down to its base when
			// fully blended.
			artist.label.setPosition(artist.labelX, artist.labelY - scrollOffset);
		}
	}

	/** This list contains all grouped artist blocks in the abstract plane. */
	public List getArtistBlocks()
	{
		// Returns the live synchronized list, or null after dispose(). Callers that iterate it
		// must synchronize on it.
		return artistBlocks;
	}

	/**
	 * Set only by a buildLayout that placed at least one block, and 0 until then.
	 */
	public float getContentWidth()
	{
		return contentWidth;
	}

	public float getContentHeight()
	{
		return contentHeight;
	}

	/** Unhighlights all artist blocks. */
	public void refreshAll()
	{
		ArtistItem artist;
		int artistC = artistBlocks.size();
		for (int artistId = 0; artistId < artistC; ++artistId) {
			artist = (ArtistItem) artistBlocks.get(artistId);
			artist.unhighlight();
		}
	}

	/** Given a track, find the respective album containing this track.
	 * Falls back to the lookup based on album/artist name strings, see {@link #findAlbumByNames(String, String)}.
	 *
	 * @param track Usually the currently playing track.
	 */
	public AlbumEntity findAlbumForTrack(MusicTrack track)
	{
		// Each block's albums and albumItems are indexed alike, so the j-th album maps to the j-th
		// item.
		try {
			if (artistBlocks == null) {
				return null;
			}
			for (ArtistItem iter : (List<ArtistItem>) artistBlocks) {
				if (iter == null || iter.albums == null) {
					continue;
				}
				int count = iter.albums.size();
				MusicAlbum album;
				for (int j = 0; j < count; ++j) {
					album = (MusicAlbum) iter.albums.get(j);
					if (album.albumId == track.album_id) {
						return (AlbumEntity) iter.albumItems.get(j);
					}
				}
			}
			Logger.warn("ErrorState",
					"getAbstractAlbumForTrack has failed for the given AlbumID, trying fallback search based on names!");
			return findAlbumByNames(track.album, track.artist);
		} catch (ConcurrentModificationException ex) {
			Logger.warn("SceneState",
					"Cannot invoke the getAbstractAlbumForTrack() when the plane is rebuilding!");
			// Returns null when the block list changes during iteration, for example while
			// buildLayout adds blocks.
			return null;
		}

	}

	/** Search an album and respective artist name strings. */
	private AlbumEntity findAlbumByNames(String album, String artist)
	{
		// Both names must match, and the first such album in block order is returned. Returns null
		// when nothing matches or an index runs past albumItems.
		try {
			if (artistBlocks == null) {
				return null;
			}
			for (ArtistItem iter : (List<ArtistItem>) artistBlocks) {
				if (iter == null || iter.albums == null) {
					continue;
				}
				int count = iter.albums.size();
				MusicAlbum mus_album;
				for (int j = 0; j < count; ++j) {
					mus_album = (MusicAlbum) iter.albums.get(j);
					if (mus_album.albumName.equals(album)) {
						if (mus_album.artistName.equals(artist)) {
							return (AlbumEntity) iter.albumItems.get(j);
						}
					}
				}
			}
		} catch (IndexOutOfBoundsException ex) {
			Logger.error("SceneState",
					"Index of out bounds when using 'getAbstractAlbumForTrack'!");
		}
		return null;
	}

	/** Clean up children items from their parent artist block
	 * and unregister from the album art cache.
	 */
	public void dispose()
	{
		if (artistBlocks != null) {
			// Each block is cleared before the list is dropped. Afterwards the lookups that check
			// for null return null.
			for (ArtistItem iter : (List<ArtistItem>) artistBlocks) {
				iter.clear();
			}
			artistBlocks = null;
		}
		allArtists = null;
		renderer = null;
		// Unregistering means later art tag changes start no loaders for this plane.
		AlbumArtCache.getInstance().removeListener(this);
	}

	/** Called by outside user when an album item needs to be found
	 * that corresponds to a given albumId.
	 *
	 * <p>Note. This does not do lookup on album and artist names.
	 */

	public AlbumEntity findAlbumById(long albumId)
	{
		// Matches by albumId only and has no name fallback. AlbumLoader uses it.
		try {
			if (artistBlocks == null) {
				return null;
			}
			for (ArtistItem iter : (List<ArtistItem>) artistBlocks) {
				if (iter == null || iter.albums == null) {
					continue;
				}
				int count = iter.albums.size();
				MusicAlbum album;
				for (int j = 0; j < count; ++j) {
					album = (MusicAlbum) iter.albums.get(j);
					if (album.albumId == albumId) {
						return (AlbumEntity) iter.albumItems.get(j);
					}
				}
			}
		} catch (IndexOutOfBoundsException ex) {
			Logger.error("SceneState",
					"Index of out bounds when using 'getAbstractAlbumForTrack'!");
		}
		return null;
	}

	/** Simple lookup for an item based on a given album object. */
	public AlbumEntity findAlbumForAlbum(MusicAlbum album)
	{
		// Matches by identity rather than equals, then falls back to the given album's names.
		if (album == null) {
			return null;
		} else {
			try {
				for (ArtistItem iter : (List<ArtistItem>) artistBlocks) {
					if (iter == null || iter.albums == null) {
						continue;
					}
					int count = iter.albums.size();
					MusicAlbum it;
					for (int j = 0; j < count; ++j) {
						it = (MusicAlbum) iter.albums.get(j);
						if (album == it) {
							return (AlbumEntity) iter.albumItems.get(j);
						}
					}
				}
				Logger.warn("ErrorState",
						"getAbstractAlbumForAlbum has failed for the given MusicAlbum, trying fallback search based on names!");
				return findAlbumByNames(album.albumName, album.artistName);
			} catch (IndexOutOfBoundsException ex) {
				Logger.error("SceneState",
						"Index of out bounds when using 'getAbstractAlbumForTrack'!");
			}
		}
		return null;
	}

	/** Implements the listener contract of {@link AlbumArtCache}.
	 * Called for both addition and removal of albumArt tags with a given id.
	 * @param isAddition Denotes wether albumArt was just added here.
	 */

	@Override
	public void onAlbumArtTagChanged(long songId, long albumId, boolean isAddition)
	{
		// Do lookup and load in another thread.
		AlbumLoader r = new AlbumLoader(this, isAddition, albumId);
		(new ExceptionHandlingThread(r)).start();
	}

}
