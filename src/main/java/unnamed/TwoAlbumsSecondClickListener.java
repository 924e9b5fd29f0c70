/*
 * Listener for the second cover of a two-album row; opens album index 1 of its captured artist
 * position through the adapter's openAlbum.
 */
package unnamed;

import android.view.View;

class TwoAlbumsSecondClickListener implements View.OnClickListener {
    final ArtistListAdapter adapter;
    private final int position;

    TwoAlbumsSecondClickListener(ArtistListAdapter owner, int position) {
        this.adapter = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.openAlbum(adapter.fragment.getActivity(), position, 1);
    }
}
