/*
 * Refreshes a TracksFragment's album art when run, using the fragment's current activity. Nothing
 * happens once the fragment has no activity. TracksFragment posts it to the main looper after
 * album art downloads.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

class AlbumArtRefreshTask implements Runnable {
    final TracksFragment fragment;

    AlbumArtRefreshTask(TracksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        FragmentActivity activity = this.fragment.getActivity();
        if(activity != null) {
            this.fragment.updateAlbumArt(activity);
        }

    }
}
