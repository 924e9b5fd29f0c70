/*
 * Base for background jobs: RequestRunnable calls call(), then onResult after delivery.
 */
package unnamed;

import java.util.concurrent.Callable;

abstract class FetchTask implements Callable {
	final NetworkTaskManager owner;
	
	FetchTask(NetworkTaskManager owner) {
		this.owner = owner;
	}
	
	public void onResult(Object result) {}
}
