/*
 * Listener for the second cover of a four-album row; opens album index 1 of the captured artist
 * position through the adapter's openAlbum.
 */
package unnamed;

import android.view.View;

class FourAlbumsSecondClickListener implements View.OnClickListener {
    final ArtistListAdapter adapter;
    private final int position;

    FourAlbumsSecondClickListener(ArtistListAdapter owner, int position) {
        this.adapter = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.openAlbum(adapter.fragment.getActivity(), position, 1);
    }
}
