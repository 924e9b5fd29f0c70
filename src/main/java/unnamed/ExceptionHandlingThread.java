/*
 * Thread subclass whose every constructor installs the uncaught-exception handler from
 * SettingsManager and lowers the thread to minimum priority, so any runnable started on it reports
 * uncaught failures through that handler.
 */
package unnamed;

/**
 * Klasa do tworzenia watkow, ktore maja obslugiwac nie sparwdzane wyjatki.
 */

public class ExceptionHandlingThread extends Thread {

	public ExceptionHandlingThread() {
		super();
		setUncaughtExceptionHandler(SettingsManager.getExceptionHandler());	
		setPriority(Thread.MIN_PRIORITY);
	}
	
	public ExceptionHandlingThread(Runnable runnable) {
		super(runnable);
		setUncaughtExceptionHandler(SettingsManager.getExceptionHandler());	
		setPriority(Thread.MIN_PRIORITY);
	}
	
	public ExceptionHandlingThread(Runnable runnable, String string) {
		super(runnable, string);
		setUncaughtExceptionHandler(SettingsManager.getExceptionHandler());	
		setPriority(Thread.MIN_PRIORITY);
	}
}
