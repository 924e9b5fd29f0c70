/*
 * Handles any player error by replacing the player through resetPlayer, which also moves on in the
 * queue, and then hides the notification. Returning false marks the error as not handled.
 */
package unnamed;

import android.media.MediaPlayer;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {

    final AudioController controller;

    PlayerErrorListener(AudioController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onError(MediaPlayer player, int error, int extra) {
        Logger.info("@ AudioController", "Player error occured! What = " + error + ", extra = " + extra);

        this.controller.resetPlayer(true);
        NotificationHelper.getInstance(this.controller.service).hideNotification();

        return false;
    }
}
