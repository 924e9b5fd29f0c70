/*
 * Lazily created singleton holding one playback position as a long. The value is 0 until
 * setPosition is first called, and every reader sees the last value set.
 */
package unnamed;

public class PlaybackPosition {

    private static PlaybackPosition instance = null;

    private long position;

    public static PlaybackPosition getInstance() {
        if (instance == null) {
            instance = new PlaybackPosition();
        }
        return instance;
    }

    public void setPosition(final long position) {
        this.position = position;
    }

    public long getPosition() {
        return this.position;
    }
}
