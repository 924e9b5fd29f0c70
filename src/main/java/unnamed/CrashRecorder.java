package unnamed;

import android.util.Log;

/**
 * SettingsManager's uncaught-exception handler: records the trace and opens the reporter over the attached
 * activity; with none attached the crash goes on to the previous handler.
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
		if (!SettingsManager.getInstance().showCrash() && previous != null) {
			previous.uncaughtException(thread, e);
		}
	}
}
