/*
 * Handles UI messages on its Looper's thread by their what code. The codes cover binding album and
 * track data to the adapters, showing and hiding the album frame, text and panels, and the
 * landscape/portrait and play/browse transitions. Each transition first calls
 * beginAnimation(true). The matching beginAnimation(false) comes either from a listener built here
 * with this handler, which reaches PlaneAction through planeAction, or from an immediate branch.
 * The viewed album is read only under the view-album lock, which AlbumSwitchCallback also takes to
 * clear it. Unknown codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.belmenix.nplayer_1.common.MusicAlbum;
import com.belmenix.nplayer_1.common.MusicArtist;
import com.belmenix.nplayer_1.glscreen.BaseScrollableScreen;
import com.belmenix.nplayer_1.glscreen.camera.PlaneAction;

import java.util.LinkedList;

public class PlaneHandler extends Handler {
   final PlaneAction planeAction;

   public PlaneHandler(PlaneAction planeaction, Looper looper) {
      super(looper);
      planeAction = planeaction;
   }

   @Override
   public void handleMessage(Message message) {
      // Message 5 must carry an AlbumEntity whose parent is an ArtistItem, or the casts throw
      // ClassCastException.
      if (message.what == 5) {
         // bind the albums of the artist
         AlbumEntity albumentity = (AlbumEntity) message.obj;
         ArtistItem artistitem = (ArtistItem) albumentity.getParent();
         LinkedList albums = artistitem.getAlbums();
         // With no albums, nothing is bound.
         if (albums != null && albums.size() > 0) {
            // The artist is matched by the name on the first album; the first cached artist with
            // that exact name wins.
            String artistName = ((MusicAlbum) artistitem.getAlbums().get(0)).artistName;
            MusicArtist musicartist = null;
            LinkedList artists = AlbumArtCache.getInstance().getArtists();
            for (int i = 0; i < artists.size(); i++) {
               if (((MusicArtist) artists.get(i)).artistName.equals(artistName)) {
                  musicartist = (MusicArtist) artists.get(i);
                  break;
               }
            }

            // With no match, the adapter keeps its previous albums and only an error is logged.
            if (musicartist == null) {
               Logger.error("ErrorState",
                        "Cannot find currently playing album in BIND_ALBUMS_DATA! Fallback...");
               return;
            }
            // The adapter receives the cached artist's album list, not the ArtistItem's own list.
            PlaneAction.getAlbumAdapter(planeAction).setAlbums(musicartist.artistAlbums);
         }
      } else if (message.what == 6) {
         // bind the tracks
         PlaneAction.getTrackAdapter(planeAction).setItems((LinkedList) message.obj);
      } else if (message.what == 1) {
         // show the album
         PlaneAction.getAlbumFrame(planeAction).setVisibility(View.VISIBLE);
         PlaneAction.getAlbumText(planeAction).setVisibility(View.VISIBLE);
         PlaneAction.getRightControlsPanel(planeAction).setVisibility(View.VISIBLE);
         PlaneAction.getTracksPanel(planeAction).setVisibility(View.VISIBLE);
         if (planeAction.isLandscape()) {
            PlaneAction.getLandscapeButtons(planeAction).setVisibility(View.VISIBLE);
         }
         // Opens the tracks panel. In landscape, the right controls open only from
         // PanelOpenListener once that panel has opened; in portrait both open at once.
         PlaneAction.getTracksPanel(planeAction).a(true, true);
         if (planeAction.isLandscape()) {
            PlaneAction.getTracksPanel(planeAction).a(new PanelOpenListener(this));
         } else {
            PlaneAction.getRightControlsPanel(planeAction).a(true, true);
         }
         // Read under the view-album lock, because AlbumSwitchCallback sets the viewed album to
         // null under the same lock. Both the album and its record are checked before the name is
         // used.
         synchronized (PlaneAction.getViewAlbumLock()) {
            if (PlaneAction.getViewAlbum(planeAction) != null
                     && PlaneAction.getViewAlbum(planeAction).getAlbum() != null) {
               PlaneAction.getAlbumText(planeAction).
                        setText(PlaneAction.getViewAlbum(planeAction).getAlbum().albumName);
            }
         }
      } else if (message.what == 2) {
         // hide the album
         PlaneAction.getRightControlsPanel(planeAction).a(false, true);
         // In landscape, the tracks panel, buttons, frame and text are hidden only after the right
         // panel closes, through PanelCloseListener; in portrait they go at once.
         if (planeAction.isLandscape()) {
            PlaneAction.getRightControlsPanel(planeAction).a(new PanelCloseListener(this));
         } else {
            PlaneAction.getTracksPanel(planeAction).a(false, true);
            PlaneAction.getAlbumFrame(planeAction).setVisibility(View.GONE);
            PlaneAction.getAlbumText(planeAction).setVisibility(View.GONE);
         }
      } else if (message.what == 3) {
         // show the track list
         PlaneAction.getTracksPanel(planeAction).a(true, true);
         // Same locked read as in message 1, so the name shown matches the current viewed album.
         synchronized (PlaneAction.getViewAlbumLock()) {
            if (PlaneAction.getViewAlbum(planeAction) != null
                     && PlaneAction.getViewAlbum(planeAction).getAlbum() != null) {
               PlaneAction.getAlbumText(planeAction).
                        setText(PlaneAction.getViewAlbum(planeAction).getAlbum().albumName);
            }
         }
      } else if (message.what == 4) {
         // hide the track list
         PlaneAction.getTracksPanel(planeAction).a(false, true);
      }
      else if (message.what == 7) {
         // hide the album frame
         PlaneAction.getAlbumFrame(planeAction).setVisibility(View.GONE);
      } else if (message.what == 10) {
         // transition to landscape
         Logger.debug("DebugState", "697T");
         // Input stays blocked until ShowAnimationListener ends the fade-out. It re-enables input
         // only in browse mode.
         PlaneAction.beginAnimation(planeAction, true);
         PlaneAction.getScene(planeAction).disableInput();
         BaseScrollableScreen.layoutLandscapePanels(PlaneAction.getActivity(planeAction), PlaneAction.getScene(planeAction));
         PlaneAction.getTracksPanel(planeAction).a(2);
         if (PlaneAction.getSceneMode(planeAction) == PlaneAction.SceneMode.VIEW) {
            PlaneAction.getLandscapeButtons(planeAction).setVisibility(View.VISIBLE);
         }
         PlaneAction.getPortraitButtons(planeAction).setVisibility(View.GONE);
         // Whichever controls are showing become the view that fades out; the mini controls are
         // used whenever the standard controls are not VISIBLE.
         if (PlaneAction.getStandardControls(planeAction).getVisibility() == View.VISIBLE) {
            PlaneAction.setActiveView(planeAction, PlaneAction.getStandardControls(planeAction));
         } else {
            PlaneAction.setActiveView(planeAction, PlaneAction.getMiniControls(planeAction));
         }
         // The fade animations are shared, so setAnimationListener replaces the listener any
         // earlier transition left. It must be set before the fade-out starts.
         PlaneAction.getArtistFadeOut(planeAction).setAnimationListener(new ShowAnimationListener(this));
         PlaneAction.getActiveView(planeAction).startAnimation(PlaneAction.getArtistFadeOut(planeAction));
         PlaneAction.getLandControls(planeAction).startAnimation(PlaneAction.getArtistFadeIn(planeAction));
      } else if (message.what == 11) {
         // transition to portrait
         Logger.debug("DebugState", "738T");
         PlaneAction.beginAnimation(planeAction, true);
         PlaneAction.getScene(planeAction).disableInput();
         BaseScrollableScreen.layoutPortraitPanels(PlaneAction.getActivity(planeAction), PlaneAction.getScene(planeAction));
         PlaneAction.getTracksPanel(planeAction).a(0);
         PlaneAction.getPortraitButtons(planeAction).setVisibility(View.VISIBLE);
         PlaneAction.getLandscapeButtons(planeAction).setVisibility(View.GONE);
         // An active view is picked only if none is set: the standard controls in play mode, the
         // mini controls in any other mode.
         if (PlaneAction.getActiveView(planeAction) == null) {
            if (PlaneAction.getSceneMode(planeAction) == PlaneAction.SceneMode.PLAY) {
               PlaneAction.setActiveView(planeAction, PlaneAction.getStandardControls(planeAction));
            } else {
               PlaneAction.setActiveView(planeAction, PlaneAction.getMiniControls(planeAction));
            }
         }
         // HideAnimationListener ends this transition when the landscape controls finish fading
         // out.
         PlaneAction.getArtistFadeOut(planeAction).setAnimationListener(new HideAnimationListener(this));
         PlaneAction.getLandControls(planeAction).startAnimation(PlaneAction.getArtistFadeOut(planeAction));
         PlaneAction.getActiveView(planeAction).startAnimation(PlaneAction.getArtistFadeIn(planeAction));
      } else if (message.what == 8) {
         // switch to play mode
         Logger.debug("DebugState", "375T");
         // Input is disabled and scrolling stopped. Neither play-mode listener re-enables input;
         // only the browse-mode paths of message 9 do.
         PlaneAction.beginAnimation(planeAction, true);
         PlaneAction.getScene(planeAction).disableInput();
         PlaneAction.getScene(planeAction).stopScrolling();
         if (planeAction.isLandscape()) {
            PlaneAction.getPlayLandscapePanel(planeAction).setVisibility(View.VISIBLE);
            // The listener is attached before the panel opens, so its open callback sets PLAY mode
            // and clears the animating flag.
            PlaneAction.getPlayLandscapePanel(planeAction).a(new PlayPanelListener(this));
            PlaneAction.getPlayLandscapePanel(planeAction).a(true, true);
         } else {
            // PlayAnimationListener completes the switch when the standard controls' fade-in ends.
            PlaneAction.getAlbumFadeIn(planeAction).setAnimationListener(new PlayAnimationListener(this));
            PlaneAction.getMiniControls(planeAction).startAnimation(PlaneAction.getAlbumFadeOut(planeAction));
            PlaneAction.getStandardControls(planeAction).startAnimation(PlaneAction.getAlbumFadeIn(planeAction));
         }
      } else if (message.what == 9) {
         // switch to browse mode
         Logger.debug("DebugState", "383T");
         // Unlike the other transitions, this one does not disable input first.
         PlaneAction.beginAnimation(planeAction, true);
         if (planeAction.isLandscape()) {
            // The panel is closed with a callback only when a() returns true and it is not GONE.
            // Otherwise the browse state is applied immediately below.
            if (PlaneAction.getPlayLandscapePanel(planeAction).a() && PlaneAction.getPlayLandscapePanel(planeAction).getVisibility() != View.GONE) {
               PlaneAction.getPlayLandscapePanel(planeAction).a(new BrowsePanelListener(this));
               PlaneAction.getPlayLandscapePanel(planeAction).a(false, true);
            } else {
               PlaneAction.getPlayLandscapePanel(planeAction).setVisibility(View.GONE);
               PlaneAction.setSceneMode(planeAction, PlaneAction.SceneMode.BROWSE);
               Logger.debug("DebugState", "997F");
               PlaneAction.getScene(planeAction).enableInput();
               PlaneAction.beginAnimation(planeAction, false);
            }
         } else {
            // BrowseAnimationListener completes the switch when the mini controls' fade-in ends.
            PlaneAction.getAlbumFadeIn(planeAction).setAnimationListener(new BrowseAnimationListener(this));
            PlaneAction.getStandardControls(planeAction).startAnimation(PlaneAction.getAlbumFadeOut(planeAction));
            PlaneAction.getMiniControls(planeAction).startAnimation(PlaneAction.getAlbumFadeIn(planeAction));
            SceneState.getInstance().requestRender();
         }
      }
   }
}
