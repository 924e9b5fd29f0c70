/*
 * Network callback shared by both stages of DiscogsImageAdapter, which it tells apart by result
 * type. A List is the text search: it is filtered to releases, stored on the adapter with a fresh
 * iterator, and the first release fetch starts at once. An ImageSearchResult is posted to the main
 * thread; other types are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

class DiscogsSearchListener implements NetworkCallback {
    final DiscogsImageAdapter owner;

    DiscogsSearchListener(DiscogsImageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onError(NetworkResult task) {
        this.owner.adapter.showError(task);
    }

    @Override
    public void onData(NetworkResult task, Object result) {
        if (result instanceof List) {
            this.owner.results = this.owner.filterByType("release", (List) result);
            this.owner.iterator = this.owner.results.iterator();
            // Runs right away on the callback thread, not on the main thread.
            this.owner.loadMore();
        } else if (result instanceof ImageSearchResult) {
            ImageSearchResult imageResult = (ImageSearchResult) result;

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new DiscogsResultRunnable(this, imageResult));
        }
    }
}
