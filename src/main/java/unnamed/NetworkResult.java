package unnamed;

public class NetworkResult {
	// 0 on success, otherwise the error type
	public int resultType = 0;
	/**
	 * Filled from the sequence number; every path shown passes -1.
	 */
	public int errorCode = -1;
	public Object data = null;
	/**
	 * Set only when the request was built with arguments.
	 */
	public Object[] args = null;
	public NetworkCallback listener;
	public int taskId;

	
	NetworkResult(NetworkCallback listener, int taskId, int resultType, int errorCode) {
		this.listener = listener;
		this.taskId = taskId;
		this.resultType = resultType;
		this.errorCode = errorCode;
	}

	NetworkResult(NetworkCallback listener, int taskId, int resultType, int errorCode, Object data, Object[] args) {
		this.listener = listener;
		this.taskId = taskId;
		this.resultType = resultType;
		this.errorCode = errorCode;
		this.data = data;
		this.args = args;
	}
}
