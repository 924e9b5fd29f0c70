/*
 * Network callback for GoogleImageAdapter's paged search. Both outcomes are posted to the main
 * Looper, so the adapter is only changed on the main thread. An error ends paging through
 * GoogleRetryRunnable. A List result is logged and then appended, or ends paging, through
 * GoogleResultsRunnable. Results of any other type are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.belmenix.nplayer_1.info.data.ImageItem;

import java.util.List;

class GoogleSearchListener implements NetworkCallback {

    final GoogleImageAdapter owner;

    GoogleSearchListener(GoogleImageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onError(NetworkResult task) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new GoogleRetryRunnable(this));
    }

    @Override
    public void onData(NetworkResult task, Object result) {

        if (result instanceof List) {
            List list = (List) result;
            Logger.debug("AlbumArtSearchGoogleAdapter", "List size = "
                    + list.size());
            // Each item is cast to ImageItem just for logging, so any other element type throws
            // here.
            for (int a = 0; a < list.size(); a++)
                Logger.debug("AlbumArtSearchGoogleAdapter", "List[" + a
                        + "] = "
                        + ((ImageItem) list.get(a)).url);

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new GoogleResultsRunnable(this, list));
        }
    }

}
