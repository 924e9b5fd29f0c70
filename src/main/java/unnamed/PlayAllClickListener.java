/*
 * Starts playback of every listed track when the play all header button in TracksFragment is
 * tapped.
 */
package unnamed;

import android.view.View;

class PlayAllClickListener implements View.OnClickListener {
    final TracksFragment fragment;

    PlayAllClickListener(TracksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.playAll();
    }
}
