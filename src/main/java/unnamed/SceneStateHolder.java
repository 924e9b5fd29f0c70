package unnamed;

/**
 * Lazy initialization with thread safety guaranteed holder idiom for the instance of
 * {@link SceneState} object.
 */
class SceneStateHolder {
/**
 * The JVM creates this once, on first access to the holder class, without explicit locking.
 */
public static final SceneState instance = new SceneState();
}
