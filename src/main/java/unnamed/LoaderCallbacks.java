/*
 * Callbacks for creating, finishing and resetting a Loader, keyed by an int id with Bundle args.
 */
package unnamed;

import android.os.Bundle;

public interface LoaderCallbacks {
	Loader onCreateLoader(int id, Bundle args);
	void onLoaderReset(Loader loader);
	void onLoadFinished(Loader loader, Object data);
}
