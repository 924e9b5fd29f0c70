package unnamed;

import android.os.Handler;
import android.os.Message;

/** Handler that notifies a data set change on any message, refreshing the artist rows. */
class ArtistHandler extends Handler {

    final ArtistListAdapter adapter;

    ArtistHandler(ArtistListAdapter owner) {
        this.adapter = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // The message content is ignored. Any message makes the whole list rebind.
        adapter.notifyDataSetChanged();
    }
}
