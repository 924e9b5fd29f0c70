/*
 * Stores named integer counters in the private "nplayer_stats" preferences file, and a missing
 * counter reads as 0. One shared instance, created on the first getInstance call, holds no state
 * of its own. Incrementing "launches_stats" also passes the new total to a fresh
 * RateAppDialogManager, which may show the rate dialog.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class StatsManager {
	private final String tag = "StatsManager";
	private static final String statsPrefsName = "nplayer_stats";
	

	private static StatsManager instance = null;

	private StatsManager()	{
		
	}
	
	public static StatsManager getInstance() {
		if(instance == null) {
			instance = new StatsManager();
		}
		return instance;
	}


	private int readStat(Context context, String statName) {
		SharedPreferences sp = context.getSharedPreferences(statsPrefsName, Context.MODE_PRIVATE);
		return sp.getInt(statName, 0);
	}

	private void writeStat(Context context, String statName, int value) {

		SharedPreferences sp = context.getSharedPreferences(statsPrefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(statName, value);
		editor.commit();
	}

	/**
	 * Read, add, write: with 5 stored and an amount of 1, 6 is written and 6 is the launch count
	 * given to the rate check.
	 */
	public void incrementStat(Context context, String statName, int amount) {
		int oldVal = readStat(context, statName);
		Logger.debug(tag, "writing stats, " + statName + " is " + oldVal + " + " + amount);
		writeStat(context, statName, oldVal + amount);

		if (statName.equals("launches_stats")) {
			new RateAppDialogManager().maybeShowRateDialog(context, oldVal + amount);
		}
	}

	public void setStat(Context context, String statName, int value) {
		writeStat(context, statName, value);
	}

	public int getStat(Context context, String statName) {
		return readStat(context, statName);
	}
}
