/*
 * Process-wide entry point that wraps each request in a FetchTask and runs it on a pool of three
 * low-priority threads. Each public method builds a NetworkRequest, queues it and returns its id
 * at once. RequestRunnable later calls deliverResult or deliverError on a worker thread, and these
 * post the NetworkResult to MainThreadHandler or call the listener directly. taskCounter, useCache
 * and threadPriority are read by the requests, tasks and thread factory that hold this manager.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;

public class NetworkTaskManager {

	/**
	 * Read by the cached fetch tasks each time they run, to choose between the cache-aware load
	 * and a direct download.
	 */
	boolean useCache = true;
	private boolean verbose = true;

	int          taskCounter  = 0;
	/**
	 * Read by NetworkThreadFactory when it creates a thread, so a change only affects threads
	 * created afterwards.
	 */
	int          threadPriority = Thread.MIN_PRIORITY;
	/**
	 * Created with the main looper, so posted results run on the UI thread whichever thread posts
	 * them.
	 */
	private      Handler mainHandler  = new MainThreadHandler(this, Looper.getMainLooper());
	ExecutorService executor;
	private static NetworkTaskManager instance;

	
	
 /* Singleton pattern stuff ----------------------------------------------- */
	
	private NetworkTaskManager() {
		// Three threads with an unbounded queue: while three jobs are running, further requests
		// wait in order instead of being rejected.
		executor =  new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS, 
				new LinkedBlockingQueue(), 
				new NetworkThreadFactory(this));
	}
	
	public static NetworkTaskManager getInstance() {
		if (instance == null) {
			synchronized (NetworkTaskManager.class) {
				if (instance == null) {
					instance = new NetworkTaskManager();
				}
			}
		}

		return instance;
	}
	
	public void shutdown() {
		// Interrupts running jobs and drops queued ones. Clearing instance makes the next
		// getInstance build a fresh pool, while this object's executor rejects any later request.
		this.executor.shutdownNow();
		instance = null;
	}
	
 /* Public tasks methods -------------------------------------------------- */	
	
	public synchronized int executeWithData(NetworkCallback callback, Context context, String url, Object data) {
		// The url and data travel in NetworkResult.args, on success and on error.
		NetworkRequest request = new NetworkRequest(this, callback, new Object[] { url, data }, new SimpleFetchTask(this, context, url));
		request.execute();
		return request.getTaskId();
	}
	
	/**
	 * cacheWidth and cacheHeight reach RangeFetchTask as its offset and limit.
	 */
	public synchronized int executeWithDataRange(NetworkCallback callback, Context context, String url, int cacheWidth, int cacheHeight, Object data) {
		NetworkRequest request = new NetworkRequest(this, callback, new Object[] { url, data }, new RangeFetchTask(this, context, url, cacheWidth, cacheHeight));
		request.execute();
		return request.getTaskId();
	}
	
	public synchronized int executeCached(NetworkCallback callback, Context context, String url, int width, int height, Object data) {
		// width and height become the task's offset and limit; executeCachedDefault passes -1 for
		// both.
		NetworkRequest request = new NetworkRequest(this, callback, new Object[] { url, data }, new CachedFetchTask(this, context, url, width, height));
		request.execute();
		return request.getTaskId();
	}
	
	/* Simple applicaclion usage methods ------------------------------------- */

	public synchronized int executeRange(NetworkCallback callback, Context context, String url, int cacheWidth, int cacheHeight) {
		// Only the url travels in args, so NetworkResult.args holds a single element.
		NetworkRequest request = new NetworkRequest(this, callback, new Object[] { url }, new CachedRangeFetchTask(this, context, url, cacheWidth, cacheHeight));
		request.execute();
		return request.getTaskId();
	}
	
	public synchronized int execute(NetworkCallback callback, Context context, String url) {
		return executeRange(callback, context, url, -1, -1);
	}
	
	public synchronized int executeCachedDefault(NetworkCallback callback, Context context, String url, Object data) {
		return executeCached(callback, context, url, -1, -1, data);
	}
	
	public synchronized int executeParsed(NetworkCallback callback, String url, MessageSource source) {
		// No args are given, so NetworkResult.args stays null. The returned id lets a caller
		// ignore results of superseded requests, as PagedListAdapter does.
		NetworkRequest request = new NetworkRequest(this, callback, new ParsedUrlTask(this, url, source));
		request.execute();
		return request.getTaskId();
	}
	
	public synchronized int executeUrl(NetworkCallback callback, String url, boolean postToHandler) {
		NetworkRequest request = new NetworkRequest(this, callback, new UrlFetchTask(this, url));
		// With false, the callback runs on the pool thread that fetched the response instead of
		// the UI thread.
		request.setPostToHandler(postToHandler);
		request.execute();
		return request.getTaskId();
	}
	
	public synchronized int executeParsedWithFlag(NetworkCallback callback, String url, MessageSource source, boolean postToHandler) {
		NetworkRequest request = new NetworkRequest(this, callback, new ParsedUrlWithCallbackTask(this, url, source));
		request.setPostToHandler(postToHandler);
		request.execute();
		return request.getTaskId();
	}
	
 /* Private helper methods ------------------------------------------------ */	
	
	void deliverError(final NetworkCallback handler, final String reqName, final int taskId, 
			final int errorType, final Object[] stuff, final boolean postToMainHandler) {
		// On this path errorCode is always -1.
		deliverErrorCode(handler, reqName, taskId, errorType, -1, stuff, postToMainHandler);
	}
	
	private void deliverErrorCode(final NetworkCallback handler, final String reqName, final int taskId, 
			final int errorType, final int sequenceNo, final Object[] stuff, final boolean postToMainHandler) {
		// Types 5 and 6 from RequestRunnable have no case here, so their log line ends without a
		// description.
		if (AppConfig.debugEnabled) {
			String msg = "Callback failed for : " + reqName + ", taskId : " + taskId + " ";
			switch (errorType) {
				case 1:
					msg += "{ IOException }";
					break;
				case 2:
					msg += "{ XML is malformed }";
					break;
				case 3:
					msg += "{ Connection OK, but no data in return, or data cannot be properly parsed }";
					break;
				case 4:
					msg += "{ URL is malformed }";
					break;
			}
			
			Logger.warn("n7commons", msg);
		}

		// The error type becomes resultType; data stays null.
		NetworkResult result = new NetworkResult(handler, taskId, errorType, sequenceNo, null, stuff);
		// Same delivery choice as for results: queue the result for the UI thread or call back on
		// the current thread.
		if (postToMainHandler) {
			postMessage(result);
		} else {
			dispatchCallback(result);
		}
	}

	void deliverResult(final NetworkCallback handler, final String reqName, final Object data, 
			final int taskId, final int sequenceNo, final Object[] stuff, final boolean postToMainHandler) {
		// A null task result never reaches onData.
		if (data == null) {
			// 3: connection succeeded but nothing usable came back
			deliverError(handler, reqName, taskId, 3, stuff, postToMainHandler);
		} else {
			if (AppConfig.debugEnabled && verbose) {
				if (sequenceNo == -1) {
					Logger.debug("n7commons", "Callback:     UI Thread for : " + reqName + ", taskId : " + taskId + " { has some data }");
				} else {
					Logger.debug("n7commons", "Callback:     UI Thread for : " + reqName + ", taskId : " + taskId + ", sequenceNo : "+sequenceNo+" { has some data }");
				}
			}
			// resultType 0 selects onData, and sequenceNo (-1 from RequestRunnable) is stored as
			// errorCode.
			NetworkResult result = new NetworkResult(handler, taskId, 0, sequenceNo, data, stuff);
			if (postToMainHandler) {
				postMessage(result);
			} else {
				dispatchCallback(result);
			}
		}
	}

	private synchronized void postMessage(NetworkResult result) {
		// Obtaining the message with the handler sets its target, so sendToTarget enqueues it on
		// the main looper and the callback runs later.
		Message msg = Message.obtain(mainHandler); 
		msg.obj = result;
		msg.sendToTarget();
	}

	/**
	 * Calls the listener on the current thread while holding this manager's lock, so other threads
	 * entering synchronized methods here wait until it returns.
	 */
	private synchronized void dispatchCallback(NetworkResult result) {
		if (result.listener == null) {
			throw new IllegalArgumentException("Listener is null!");
		}
		if (result.resultType == 0) {
			result.listener.onData(result, result.data);
		} else {
			result.listener.onError(result);
		}
		if (result.data instanceof HttpResponse) {
			try {
				((HttpResponse)result.data).getEntity().consumeContent();
			} catch (Exception e) {}
		}
	}
}
