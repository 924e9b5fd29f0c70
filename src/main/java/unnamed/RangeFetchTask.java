/*
 * Background task that loads one bitmap through loadDiskBitmap with an explicit offset and limit;
 * executeWithDataRange creates it.
 */
package unnamed;

import android.content.Context;

import com.belmenix.common.Networking;

import java.io.IOException;

class RangeFetchTask extends FetchTask {
	final NetworkTaskManager owner;
	
	private final Context context;
	private final String url;
	private final int limit;
	private final int offset;
	
	RangeFetchTask(NetworkTaskManager owner, Context context, String url, int offset, int limit) {
		super(owner);
		this.owner = owner;
		this.context = context;
		this.url = url;
		this.offset = offset;
		this.limit = limit;
	}
	
	@Override
	public Object call() throws IOException {
		// Only IOException is declared here, and a null bitmap reaches the listener as error 3.
		return Networking.getInstance().loadDiskBitmap(context, url, offset, limit);
	}
}
