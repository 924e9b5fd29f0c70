package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the last uncaught crash and the activity on screen, and opens the crash reporter with them.
 */
public class SettingsManager {

	private static SettingsManager instance;

	private static Thread.UncaughtExceptionHandler handler;

	static String lastTrace;

	private Activity activity;

	public static synchronized SettingsManager getInstance() {
		if (instance == null) {
			instance = new SettingsManager();
		}
		return instance;
	}

	public void attach(Activity activity) {
		this.activity = activity;
	}

	public void detach() {
		this.activity = null;
	}

	public void show(Activity activity, boolean crash) {
		activity.startActivity(reporterIntent(activity).putExtra("crash", crash));
	}

	public void openTrialIssues(Context context, boolean trialIssues) {
		context.startActivity(reporterIntent(context).putExtra("trialIssues", trialIssues).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/**
	 * Opens the reporter for the crash just recorded over the attached activity; false when none is attached.
	 */
	boolean showCrash() {
		final Activity a = activity;
		if (a == null) {
			return false;
		}
		a.runOnUiThread(() -> show(a, true));
		return true;
	}

	private static Intent reporterIntent(Context context) {
		return new Intent().setClassName(context, "com.belmenix.nplayer_1.crashreporter.ActivityCrashReporter")
				.putExtra("trace", lastTrace);
	}

	/**
	 * Records the crash, then hands it to the handler that was the default before.
	 */
	public static synchronized Thread.UncaughtExceptionHandler getExceptionHandler() {
		if (handler == null) {
			handler = new CrashRecorder(Thread.getDefaultUncaughtExceptionHandler());
		}
		return handler;
	}
}
