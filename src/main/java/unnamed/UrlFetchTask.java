/*
 * Background task that returns Networking's response for a URL; an HttpResponse result has its
 * entity consumed after the callback.
 */
package unnamed;

import com.belmenix.common.Networking;

class UrlFetchTask extends FetchTask {
	final NetworkTaskManager owner;

	private final String url;
	
	
	UrlFetchTask(NetworkTaskManager owner, String url) {
		super(owner);
		this.owner = owner;
		this.url = url;
	}

	@Override
	public Object call() throws Exception {
		return Networking.getInstance().fetchResponse(url);
	}
}
