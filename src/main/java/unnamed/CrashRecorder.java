package unnamed;

import android.util.Log;

/**
 * SettingsManager's uncaught-exception handler.
 */
class CrashRecorder implements Thread.UncaughtExceptionHandler {
	private final Thread.UncaughtExceptionHandler previous;

	CrashRecorder(Thread.UncaughtExceptionHandler previous) {
		this.previous = previous;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		SettingsManager.lastTrace = Log.getStackTraceString(e);
		Logger.logException(e);
		if (previous != null) {
			previous.uncaughtException(thread, e);
		}
	}
}
