/*
 * Listener for the third cover of a three-album row; opens album index 2 of its captured artist
 * position through the adapter's openAlbum.
 */
package unnamed;

import android.view.View;

class ThreeAlbumsThirdClickListener implements View.OnClickListener {
    final ArtistListAdapter adapter;
    private final int position;

    ThreeAlbumsThirdClickListener(ArtistListAdapter owner, int position) {
        this.adapter = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.openAlbum(adapter.fragment.getActivity(), position, 2);
    }
}
