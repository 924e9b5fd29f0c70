/*
 * Same download and parse as ParsedUrlTask; executeParsedWithFlag uses it so the caller chooses
 * whether the callback runs on the UI thread.
 */
package unnamed;

import com.belmenix.common.Networking;

class ParsedUrlWithCallbackTask extends FetchTask {
	final NetworkTaskManager owner;

	private final String url;
	private final MessageSource callback;
	
	
	ParsedUrlWithCallbackTask(NetworkTaskManager owner, String url, MessageSource callback) {
		super(owner);
		this.owner = owner;
		this.url = url;
		this.callback = callback;
	}

	@Override
	public Object call() throws Exception {
		return Networking.getInstance().downloadAndParse(url, callback);
	}
}
