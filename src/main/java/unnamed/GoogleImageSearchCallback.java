/*
 * Turns network results for the paged image search into main-thread adapter updates. Errors end
 * paging; list results are appended, or end paging when empty.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

class GoogleImageSearchCallback implements
		NetworkCallback {
	final GoogleImageSearchAdapter owner;

	GoogleImageSearchCallback(GoogleImageSearchAdapter adapter) {
		owner = adapter;
	}

	@Override
	public void onError(NetworkResult result) {
		new Handler(Looper.getMainLooper()).post(new NotifyEndRunnable(this));
	}

	@Override
    public void onData(NetworkResult result, Object parsedResult) {
		// Non-list results are ignored, so the adapter gets no update for them.
		if(parsedResult instanceof List) {
			final List results = (List)parsedResult;
			new Handler(Looper.getMainLooper()).post(new PostResultsRunnable(this, results));
		}
	}
}
