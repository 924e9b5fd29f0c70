/*
 * Each level method passes straight to android.util.Log: debug to d, info to i, warn to w, error
 * to e and log to v. The warning, exception and memory report methods only forward to other
 * methods here. The class has a private constructor and only static methods, so it is never
 * instantiated.
 */
package unnamed;

import android.os.Debug;
import android.util.Log;

/**
 * Static logging front for android.util.Log, with the checkpoint and memory reports the screens print.
 */
public final class Logger {

	private Logger() {
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void debug(String tag, String msg, Throwable t) {
		Log.d(tag, msg, t);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void info(String tag, String msg, Throwable t) {
		Log.i(tag, msg, t);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void warn(String tag, String msg, Throwable t) {
		Log.w(tag, msg, t);
	}

	/**
	 * Alias of warn.
	 */
	public static void warning(String tag, String msg) {
		warn(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void error(String tag, String msg, Throwable t) {
		Log.e(tag, msg, t);
	}

	public static void log(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void log(String tag, String msg, Throwable t) {
		Log.v(tag, msg, t);
	}

	public static void exception(Throwable t) {
		logException(t);
	}

	/**
	 * Tagged "Exception"; the message is String.valueOf(t), so a null throwable logs "null".
	 */
	public static void logException(Throwable t) {
		Log.e("Exception", String.valueOf(t), t);
	}

	/** Logs the calling class, method and line. */
	public static void trace() {
		// Index 0 of a new Throwable's trace is this method, so index 1 is its caller.
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		Log.v("Trace", caller.getClassName() + "." + caller.getMethodName() + ":" + caller.getLineNumber());
	}

	public static void logCheckpoint() {
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		Log.v("Checkpoint", caller.getClassName() + "." + caller.getMethodName() + ":" + caller.getLineNumber());
	}

	public static void logMemory() {
		Runtime rt = Runtime.getRuntime();
		// All values are in bytes; the native figure is the allocated native heap.
		Log.i("Memory", "total " + rt.totalMemory() + " free " + rt.freeMemory() + " max " + rt.maxMemory()
				+ " native " + Debug.getNativeHeapAllocatedSize());
	}

	/**
	 * Alias of logMemory.
	 */
	public static void logMemoryReport() {
		logMemory();
	}

	/**
	 * Alias of logMemory.
	 */
	public static void printMemoryReport() {
		logMemory();
	}

	/** Log is unbuffered: nothing to write out. */
	public static void flush() {
	}
}
