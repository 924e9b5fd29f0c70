package unnamed;

/**
 * Told by DragDropListView where a dragged row was dropped, both as adapter positions.
 */
public interface DropListener {
	void onDrop(int from, int to);
}
