/*
 * Switches Main's PlaneAction between browse and play modes. Outside PLAY it animates into play
 * mode with the album getNextAlbum returns, or shows a bottom toast when that album is null. In
 * PLAY mode it animates back to browse with that same album, even if it is null.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.glscreen.Main;
import com.belmenix.nplayer_1.glscreen.camera.PlaneAction.SceneMode;

public class MainNowPlayingClickListener implements View.OnClickListener {
    final Main main;

    public MainNowPlayingClickListener(Main main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        // Fetched before the mode check because both branches use it.
        AlbumEntity albumEntity = main.getPlaneAction().getNextAlbum();
        if (main.getPlaneAction().getSceneMode() != SceneMode.PLAY) {
            if (albumEntity != null)
                main.getPlaneAction().animateToPlayMode(albumEntity, false);
            else {
                CustomToast.makeToastWithGravity(main, main.getString(R.string.empty_now_playing), Toast.LENGTH_SHORT, Gravity.BOTTOM).show();
            }
        } else {
            main.getPlaneAction().animateToBrowseMode(albumEntity);
        }
    }
}
