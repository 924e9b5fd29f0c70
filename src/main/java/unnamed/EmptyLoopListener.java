package unnamed;

/**
 * Receives notifications whenever the animation loop is empty.
 * 
 * 
 */
public interface EmptyLoopListener {
    /**
     * Called when the animation loop has no more pending animations.
     */
    void onEmpty();
}
