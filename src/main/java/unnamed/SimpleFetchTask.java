/*
 * Background task for executeWithData that loads one bitmap through loadDiskBitmap with -1 for
 * both offset and limit; a null bitmap reaches the listener as error 3.
 */
package unnamed;

import android.content.Context;

import com.belmenix.common.Networking;

import java.io.IOException;

class SimpleFetchTask extends FetchTask {
	final NetworkTaskManager owner;
	
	private final Context context;
	private final String url;
	
	SimpleFetchTask(NetworkTaskManager owner, Context context, String url) {
		super(owner);
		this.owner = owner;
		this.context = context;
		this.url = url;
	}
	
	@Override
	public Object call() throws IOException {
		return Networking.getInstance().loadDiskBitmap(context, url, -1, -1);
	}
}
