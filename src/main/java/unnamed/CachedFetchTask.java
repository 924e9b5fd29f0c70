/*
 * Background task that returns one bitmap, fetched either through the cache-aware call or as a
 * direct scaled download.
 */
package unnamed;

import android.content.Context;

import com.belmenix.common.Networking;

class CachedFetchTask extends FetchTask {
	final NetworkTaskManager owner;

	private final Context context;
	private final String url;
	private final int limit;
	private final int offset;

	CachedFetchTask(NetworkTaskManager owner, Context context, String url, int offset, int limit) {
		super(owner);
		this.owner = owner;
		this.context = context;
		this.url = url;
		this.offset = offset;
		this.limit = limit;
	}

	@Override
	public Object call() throws Exception {
		// The owner's useCache is read when the task runs, not when it is queued; only the cached
		// branch needs the context.
		return owner.useCache ? 
				Networking.getInstance().getBitmap(context, url, offset, limit) :
					Networking.getInstance().downloadScaledBitmap(url, offset, limit);	
	}
}
