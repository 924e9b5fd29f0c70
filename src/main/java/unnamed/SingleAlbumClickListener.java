/*
 * Listener for the only cover of a one-album row; opens album index 0 of the captured artist
 * position through the adapter's openAlbum.
 */
package unnamed;

import android.view.View;

class SingleAlbumClickListener implements View.OnClickListener {
    final ArtistListAdapter adapter;
    private final int position;

    SingleAlbumClickListener(ArtistListAdapter owner, int position) {
        this.adapter = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.openAlbum(adapter.fragment.getActivity(), position, 0);
    }
}
