/*
 * Callback for a finished DataLoader, passing its result as an untyped Object.
 */
package unnamed;

public interface LoadCompleteListener {
    void onLoadComplete(DataLoader loader, Object data);
}
