/*
 * Holds one queued job: the task, the listener, optional args and the delivery mode. Its id comes
 * from the owner's counter, and its runnable performs the job on the owner's pool.
 */
package unnamed;

import java.util.concurrent.RejectedExecutionException;

class NetworkRequest {
	final NetworkTaskManager owner;
	
	private Runnable runnable;
	
	int taskId;
	String taskName;
	boolean postToHandler;
	FetchTask task;
	Object[] args;
	NetworkCallback listener;
	

	public NetworkRequest(NetworkTaskManager owner, NetworkCallback listener, FetchTask task) {
		this.owner = owner;
		
		// By default the callback is posted to the main thread; executeUrl and
		// executeParsedWithFlag can switch this off.
		this.postToHandler = true;
		this.taskName = this.captureCallerName();
		this.taskId = nextTaskId();
		this.task = task;
		this.listener = listener;
		
		this.runnable = new RequestRunnable(this);
	}

	public NetworkRequest(NetworkTaskManager owner, NetworkCallback listener, Object[] args, FetchTask task) {
		this.owner = owner;
		
		this.postToHandler = true;
		this.taskName = this.captureCallerName();
		this.taskId = nextTaskId();
		this.task = task;
		this.listener = listener;
		this.args = args;
		
		this.runnable = new RequestRunnable(this);
	}

	
	public void setPostToHandler(boolean postToHandler) {
		this.postToHandler = postToHandler;
	}
	
	public void execute() {
		try {
			owner.executor.execute(runnable);
		} catch (RejectedExecutionException e) {
			Logger.warn("n7commons", "Thread execution rejected!");
		}
	}
	
	public int getTaskId() {
		return this.taskId;
	}

	private synchronized int nextTaskId() {
		return (++owner.taskCounter);
	}
	
	// name of the public NetworkTaskManager method that created this request
	private String captureCallerName() {
		// The name serves only as a label in the manager's debug log lines.
		return Thread.currentThread().getStackTrace()[4].getMethodName();
	}

}
