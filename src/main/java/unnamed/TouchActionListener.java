package unnamed;

/**
 * What a {@link TouchArea} reports for the node it belongs to.
 */
public interface TouchActionListener {
	void onClick();

	void onLongClick();

	void onPressed();

	void onReleased();
}
