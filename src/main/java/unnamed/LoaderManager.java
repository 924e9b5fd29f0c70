package unnamed;

import android.os.Bundle;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * Manages one or more {@link Loader} instances.
 */
public abstract class LoaderManager {

	/**
	 * Ensures a loader with the given id is initialized and active.
	 * 
	 * @param id A unique identifier for this loader.
	 * @param args Optional arguments to supply to the loader at construction.
	 * @param callback Callbacks to report about changes in the state of the loader.
	 */
	public abstract Loader initLoader(int id, Bundle args,
	        LoaderCallbacks callback);

	/**
	 * Starts a new or restarts an existing loader with the given id.
	 * 
	 * @param id A unique identifier for this loader.
	 * @param args Optional arguments to supply to the loader at construction.
	 * @param callback Callbacks to report about changes in the state of the loader.
	 */
	public abstract Loader restartLoader(int id, Bundle args,
	        LoaderCallbacks callback);

	/**
	 * Stops and removes the loader with the given id.
	 */
	public abstract void destroyLoader(int id);
	
	/**
	 * Return the Loader with the given id.
	 * 
	 * @param id The id of the loader to be retrieved.
	 */
	public abstract Loader getLoader(int id);

	/**
	 * Print the LoaderManager's state to the given writer for debugging.
	 */
	public abstract void dump(String prefix, FileDescriptor fd,
	        PrintWriter writer, String[] args);

	/**
	 * Control whether the loader debugging logs are turned on.
	 */
	public static void enableDebugLogging(boolean enabled) {
		// The flag is static in LoaderDebug, so this switches logging for all loader managers, not
		// one instance.
		LoaderDebug.enabled = enabled;
	}
}
