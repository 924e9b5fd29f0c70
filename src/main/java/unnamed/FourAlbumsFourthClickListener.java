/*
 * Listener for the fourth cover of a four-album row; it opens album index 3 of the captured artist
 * position via openAlbum.
 */
package unnamed;

import android.view.View;

class FourAlbumsFourthClickListener implements View.OnClickListener {
    final ArtistListAdapter adapter;
    private final int position;

    FourAlbumsFourthClickListener(ArtistListAdapter owner, int position) {
        this.adapter = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.openAlbum(adapter.fragment.getActivity(), position, 3);
    }
}
