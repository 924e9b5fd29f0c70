/*
 * Receives one request outcome: onData when resultType is 0, onError otherwise.
 */
package unnamed;

public interface NetworkCallback {
	public void onData(NetworkResult result, Object data);
	public void onError(NetworkResult result);
}
