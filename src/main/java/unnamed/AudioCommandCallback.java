/*
 * Receives outcomes from AudioCommandHandler: play, a status string, readiness, or connection
 * failure.
 */
package unnamed;

public interface AudioCommandCallback {

	void sendCommand(String s);

	void onServiceReady();

	void onPlay();

	void onConnectionFailed();
}
