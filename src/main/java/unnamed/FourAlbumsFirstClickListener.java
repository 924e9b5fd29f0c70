/*
 * Listener for the first cover of a four-album row; opens album index 0 of its captured artist
 * position through the adapter's fragment activity.
 */
package unnamed;

import android.view.View;

class FourAlbumsFirstClickListener implements View.OnClickListener {
    final ArtistListAdapter adapter;
    private final int position;

    FourAlbumsFirstClickListener(ArtistListAdapter owner, int position) {
        this.adapter = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.openAlbum(adapter.fragment.getActivity(), position, 0);
    }
}
