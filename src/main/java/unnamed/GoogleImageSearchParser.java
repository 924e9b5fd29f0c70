/*
 * Builds the search URL on AppConfig.serviceBase, runs it through NetworkTaskManager with itself
 * as the callback, then parses the JSON response and passes a fresh NetworkResult to the wrapped
 * listener. The original task id is kept, so the listener can match the answer to its request.
 */
package unnamed;

import android.content.Context;

import com.belmenix.nplayer_1.info.data.ImageItem;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.LinkedList;

/**
 * Google image search: asks for count results from offset and gives the listener a LinkedList of
 * ImageItem (url, thumb), empty past the last result. The listener is called on the worker thread.
 */
public class GoogleImageSearchParser implements NetworkCallback {

	private final NetworkCallback listener;

	public GoogleImageSearchParser(Context context, NetworkCallback listener) {
		this.listener = listener;
	}

	public void search(String query, int count, int offset) {
		// Example: count 8 and offset 16 give "&rsz=8&start=16"; the query text is URL-encoded.
		NetworkTaskManager.getInstance().executeUrl(this, AppConfig.serviceBase + "/ajax/services/search/images?v=1.0&q="
				+ URLEncoder.encode(query) + "&rsz=" + count + "&start=" + offset, false);
	}

	@Override
	public void onData(NetworkResult result, Object data) {
		LinkedList items = new LinkedList();
		try {
			// The whole body is read as one string; a missing responseData or results key throws
			// and goes to the catch.
			JSONArray results = new JSONObject(StringHelper.streamToString(((HttpResponse) data).getEntity().getContent()))
					.getJSONObject("responseData").getJSONArray("results");
			for (int i = 0; i < results.length(); i++) {
				ImageItem item = new ImageItem();
				item.url = results.getJSONObject(i).getString("unescapedUrl");
				// Each item needs unescapedUrl, but its thumb is null when tbUrl is absent.
				item.thumb = results.getJSONObject(i).optString("tbUrl", null);
				items.add(item);
			}
		} catch (Exception e) {
			Logger.warn("GoogleImageSearchParser", "Bad answer: " + e);
			// JSON errors give result type 2 and any other failure gives 1, with error code -1;
			// items already parsed are dropped.
			listener.onError(new NetworkResult(listener, result.taskId, e instanceof JSONException ? 2 : 1, -1));
			return;
		}
		// On success the result has type 0, and the items go both into the result and as the data
		// argument.
		listener.onData(new NetworkResult(listener, result.taskId, 0, -1, items, null), items);
	}

	@Override
	public void onError(NetworkResult result) {
		// Keeps the failure's type and code, and readdresses only the listener.
		listener.onError(new NetworkResult(listener, result.taskId, result.resultType, result.errorCode));
	}
}
