/*
 * Runs one NetworkRequest on a pool thread. It calls the task, hands the result or a typed error
 * to the manager for delivery, then calls the task's onResult hook. A request without a listener
 * still runs but reports nothing.
 */
package unnamed;

import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.auth.AuthenticationException;
import org.xml.sax.SAXException;

class RequestRunnable implements Runnable {
	final NetworkRequest request;
	
	RequestRunnable(NetworkRequest request) {
		this.request = request;
	}
	
	// error types: 1 I/O, 2 parsing, 4 malformed URL, 5 authentication, 6 anything else
	@Override
	public void run() {
		try {
			// A missing task surfaces as error 6 through the final catch.
			if (request.task == null) {
				throw new IllegalStateException("You must set Callable objet!");
			}
			Object result = request.task.call();
			if (request.listener != null) {
				request.owner.deliverResult(request.listener, request.taskName, result, request.taskId, -1, request.args, request.postToHandler);
			}
			// Reached only after call returned, so the hook never runs for a failed task.
			request.task.onResult(result);
		} catch (IndexOutOfBoundsException e) {
			Logger.logException(e);
			if (request.listener != null) {
				request.owner.deliverError(request.listener, request.taskName, request.taskId, 1, request.args, request.postToHandler);
			}
		} catch (AssertionError e) {
			Logger.logException(e);
			if (request.listener != null) {
				request.owner.deliverError(request.listener, request.taskName, request.taskId, 1, request.args, request.postToHandler);
			}
		} catch (NumberFormatException e) {
			Logger.logException(e);
			if (request.listener != null) {
				request.owner.deliverError(request.listener, request.taskName, request.taskId, 2, request.args, request.postToHandler);
			}
		} catch (MalformedURLException e) {
			Logger.logException(e);
			if (request.listener != null) {
				request.owner.deliverError(request.listener, request.taskName, request.taskId, 4, request.args, request.postToHandler);
			}
		} catch (IOException e) {
			Logger.logException(e);
			if (request.listener != null) {
				request.owner.deliverError(request.listener, request.taskName, request.taskId, 1, request.args, request.postToHandler);
			}
		} catch (SAXException e) {
			Logger.logException(e);
			if (request.listener != null) {
				request.owner.deliverError(request.listener, request.taskName, request.taskId, 2, request.args, request.postToHandler);
			}
		} catch (AuthenticationException e) {
			if (request.listener != null) {
				request.owner.deliverError(request.listener, request.taskName, request.taskId, 5, request.args, request.postToHandler);
			}
		} catch (Exception e) {
			Logger.logException(e);
			if (request.listener != null) {
				request.owner.deliverError(request.listener, request.taskName, request.taskId, 6, request.args, request.postToHandler);
			}
		}
	}

}
