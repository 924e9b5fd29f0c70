/*
 * Runs request callbacks on the main looper's thread, choosing onData for resultType 0 and onError
 * otherwise.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.apache.http.HttpResponse;

class MainThreadHandler extends Handler {
	final NetworkTaskManager owner;
	
	MainThreadHandler(NetworkTaskManager owner, Looper aLooper) {
		super(aLooper);
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		NetworkResult result = (NetworkResult)msg.obj;
		if (result.listener == null) {
			throw new IllegalArgumentException("Listener is null!");
		}
		if (result.resultType == 0) {
			result.listener.onData(result, result.data);
		} else {
			result.listener.onError(result);
		}
		// The entity is consumed only after the listener returns, so the listener has to read the
		// response body inside its callback; failures while consuming are ignored.
		if (result.data instanceof HttpResponse) {
			try {
				((HttpResponse)result.data).getEntity().consumeContent();
			} catch (Exception e) {}
		}
	}
}
