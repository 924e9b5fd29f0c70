/*
 * Completion callback for the album-browse animation queued when the album panel closes: it puts
 * the scene back into browse mode, clears the viewed album under the shared view-album lock, and
 * clears the animating flag.
 */
package unnamed;

import com.belmenix.nplayer_1.glscreen.camera.PlaneAction;

class AlbumSwitchCallback implements AnimationListener {
   final AlbumSwitchListener owner;

   AlbumSwitchCallback(AlbumSwitchListener owner) {
      this.owner = owner;
   }

   @Override
   public void onAnimationDone(Animation2 animation2) {
      PlaneAction.setSceneMode(owner.planeAction, PlaneAction.SceneMode.BROWSE);
      synchronized (PlaneAction.getViewAlbumLock()) {
         PlaneAction.setViewAlbum(owner.planeAction, null);
      }
      Logger.debug("DebugState", "8F");
      PlaneAction.beginAnimation(owner.planeAction, false);
   }
}
