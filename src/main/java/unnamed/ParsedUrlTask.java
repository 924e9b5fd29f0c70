/*
 * Background task that downloads a URL and parses it with the given MessageSource; the parsed
 * object becomes the result.
 */
package unnamed;

import com.belmenix.common.Networking;

class ParsedUrlTask extends FetchTask {
	final NetworkTaskManager owner;

	private final String url;
	private final MessageSource callback;

	ParsedUrlTask(NetworkTaskManager owner, String url, MessageSource callback) {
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
