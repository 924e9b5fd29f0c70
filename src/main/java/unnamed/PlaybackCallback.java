package unnamed;

/**
 * Told by AudioCommunicator's connection when the audio service is bound or lost.
 */
public interface PlaybackCallback {

	public void onServiceConnected();

	public void onServiceDisconnected();
}
