package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.vending.licensing.ValidationException;
import com.belmenix.nplayer_1.helper.TrialRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;
import java.util.Date;

/**
 * The Class TrialManager. Keeps an encoded, device-bound trial end date in a file on external storage
 * and checks it on launch.
 */
public class TrialManager
{
	private final String tag = "TT";
	
	/** The instance. */
	private static TrialManager	instance				= null;

	private static long			trialPeriodMillis		= 0;

	/** The salt for the trial token encoding; set the app's own value. */
	private static final byte[] salt = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0 };

	/**
	 * Instantiates a new trial manager.
	 */
	private TrialManager()
	{
		trialPeriodMillis = 7L * 24L * 60L * 60L * 1000L; // 7days
	}

	/**
	 * Gets the single instance of TrialManager.
	 * 
	 * @return single instance of TrialManager
	 */
	public static TrialManager getInstance()
	{
		if(instance == null)
			instance = new TrialManager();
		return instance;
	}

	/**
	 * Gets the data file path.
	 * 
	 * @return the data file path
	 */
	private String getDataFilePath()
	{
		return Environment.getExternalStorageDirectory() + "/.data/.data/_phone.data";
	}

	/**
	 * Gets the data dir path.
	 * 
	 * @return the data dir path
	 */
	private String getDataDirPath()
	{
		return Environment.getExternalStorageDirectory() + "/.data/.data/";
	}

	/**
	 * Gets the android id.
	 * 
	 * @param context
	 *            the context
	 * @return the android id
	 */
	private String getAndroidId(Context context)
	{
		final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return androidId;
	}

	/**
	 * Gets the device id.
	 * 
	 * @param context
	 *            the context
	 * @return the device id
	 */
	private String getDeviceId(Context context)
	{
		final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if(telephonyManager != null)
		{
			try
			{
				final String deviceId = telephonyManager.getDeviceId();
				if(deviceId != null)
					return deviceId;
			}
			catch(SecurityException e)
			{
				// not readable without READ_PHONE_STATE (and never on API 29+): fall back to the android id
			}
		}
		return null;
	}

	/**
	 * Gets the device id or android id.
	 * 
	 * @param context
	 *            the context
	 * @return the device id or android id
	 */
	private String getDeviceIdOrAndroidId(Context context)
	{
		String deviceId = getDeviceId(context);
		if(deviceId == null)
		{
			deviceId = getAndroidId(context);
			if(deviceId == null)
				deviceId = "";
		}
		return deviceId;
	}

	/**
	 * Encrypt trial record.
	 * 
	 * @param context
	 *            the context
	 * @param trialRecord
	 *            the trial record
	 * @return the trial record
	 */
	private TrialRecord encryptTrialRecord(Context context, TrialRecord trialRecord)
	{
		// prefer the device id; fall back to the android id on devices without one
		String deviceId = getDeviceIdOrAndroidId(context);

		TokenEncoder tokenEncoder = new TokenEncoder(salt, context.getPackageName(), deviceId);

		trialRecord.value = tokenEncoder.encode(trialRecord.value, "");

		return trialRecord;
	}

	/**
	 * Decrypt trial record.
	 * 
	 * @param context
	 *            the context
	 * @param trialRecord
	 *            the trial record
	 * @return the trial record
	 */
	private TrialRecord decryptTrialRecord(Context context, TrialRecord trialRecord)
	{
		String deviceId = getDeviceId(context);

		TokenEncoder tokenEncoder = new TokenEncoder(salt, context.getPackageName(), deviceId);

		try
		{
			trialRecord.value = tokenEncoder.decode(trialRecord.value, "");
		}
		catch(ValidationException e1)
		{
			// the record may have been encoded with the android id - validate again
			String androidId = getAndroidId(context);
			tokenEncoder = new TokenEncoder(salt, context.getPackageName(), androidId);

			try
			{
				trialRecord.value = tokenEncoder.decode(trialRecord.value, "");
				Logger.log(tag, "T2G");
			}
			catch(ValidationException e)
			{
				trialRecord.value = "0";
				int counter = getCounter(context, "TT_validation_errors");
				setCounter(context, "TT_validation_errors", counter + 1);
				Logger.log(tag, "T2F");
			}
			Logger.log(tag, "T1F");
		}

		return trialRecord;
	}

	/**
	 * Expire trial.
	 * 
	 * @param context
	 *            the context
	 */
	private void expireTrial(Context context)
	{
		// 0. Generate dead record
		TrialRecord trialRecord = new TrialRecord(getLongAgoTimestamp());

		int counter = getCounter(context, "TT_fuckuped");
		setCounter(context, "TT_fuckuped", counter + 1);

		// 1. save
		saveTrialRecord(context, trialRecord);
	}

	/**
	 * Checks if trial is valid.
	 * 
	 * @param context
	 *            the context
	 * @param trialRecord
	 *            the trial record
	 * @return true, if is trial valid
	 */
	private boolean isTrialValid(Context context, TrialRecord trialRecord)
	{
		boolean trialWorks = false;

		if(trialRecord != null && trialRecord.value != null)
		{
			// Verify Current Date against LD
			Calendar today = Calendar.getInstance();
			Date todayDate = today.getTime();

			long trialEnd = Long.parseLong(trialRecord.value);
			long remain = (trialEnd - todayDate.getTime()) / 1000 / 60 / 60 / 24; // in days
			
			
			//set for use by others
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
			sharedPreferences.edit().putLong("TLDL", remain).commit();
			
			if(todayDate.getTime() > trialEnd)
			{
				Logger.log(tag, "TL > LD");
				// expired
				if(todayDate.getTime() - (365L * 10L * 24L * 60L * 60L * 1000L) > trialEnd)
				{
					// trial end lies more than 10 years in the past
					Logger.log(tag, "TL >> LD");
					if(trialEnd == 0)
					{
						Logger.log(tag, "TL >>> LD");
					}
				}
			}
			else
			{
				Logger.log(tag, "TL is ok");
				// all ok
				trialWorks = true;
			}
		}
		else
		{
			Logger.log(tag, "TL null or dmg!");
		}
		return trialWorks;
	}

	/**
	 * Gets the remaining millis.
	 * 
	 * @param trialRecord
	 *            the trial record
	 * @return the remaining millis
	 */
	private long getRemainingMillis(TrialRecord trialRecord)
	{
		Calendar today = Calendar.getInstance();
		Date todayDate = today.getTime();

		long trialEnd = Long.parseLong(trialRecord.value);
		long remain = trialEnd - todayDate.getTime(); // diff

		return remain;
	}

	/**
	 * Gets the long ago timestamp.
	 * 
	 * @return the long ago timestamp
	 */
	private String getLongAgoTimestamp()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.YEAR, -30); // remove 30 years from now
		return Long.toString(calendar.getTime().getTime());
	}

	/**
	 * Gets the trial end timestamp.
	 * 
	 * @return the trial end timestamp
	 */
	private String getTrialEndTimestamp()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, 14); // trial lasts 14 days
		return Long.toString(calendar.getTime().getTime());
	}

	public void checkExpiringTrial(Context context, TrialRecord trialRecord, boolean autoShow)
	{
		long remaining = getRemainingMillis(trialRecord);

		// expiring soon (no expired), show notification
		if(remaining < trialPeriodMillis && remaining > 1000)
		{
			// check if need to show notice
			if(PreferenceTimestamps.getInstance().isOlderThan(context, "trial_expiring_time_out", 5760000L))
			{
				Dialogs.showTrialDialog(context, autoShow);
				PreferenceTimestamps.getInstance().saveCurrentTime(context, "trial_expiring_time_out");
			}
		}
	}

	/**
	 * Verify trial.
	 * 
	 * @param context
	 *            the context
	 * @param autoShow
	 *            passed on to the trial dialog
	 * @return true, if successful
	 */
	public boolean verifyTrial(Context context, boolean autoShow)
	{
		boolean trialWorks = true; // return value

		final String dataFilePath = getDataFilePath();

		File dataFile = new File(dataFilePath);

		String state = Environment.getExternalStorageState();

		if(Environment.MEDIA_MOUNTED.equals(state))
		{
			// We can read and write the media
		}
		else if(Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
		{
			// We can only read the media; the trial is not checked
			return trialWorks;
		}
		else
		{
			// We can neither read nor write; the trial is not checked
			return trialWorks;
		}

		// first launch: reset the launch counter
		if(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("firstLaunchv6", true))
		{
			StatsManager.getInstance().setStat(context, "launches_stats", 0);

			PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("firstLaunchv6", false)
					.commit();
		}

		final int userInstalledLaunches = StatsManager.getInstance().getStat(context, "launches_stats");

		if(dataFile.exists())
		{
			Logger.log(tag, "TL found");
			// load
			TrialRecord trialRecord = loadTrialRecord(context);
			// verify data

			if(isTrialValid(context, trialRecord))
			{
				// expiring soon (no expired), show notification
				checkExpiringTrial(context, trialRecord, autoShow);
				
				int counter = getCounter(context, "TT_good");
				setCounter(context, "TT_good", counter + 1);
			}
			else
			{
				int counter = getCounter(context, "TT_bad");
				setCounter(context, "TT_bad", counter + 1);

				trialWorks = false;
			}
		}
		else
		{
			// not found
			if(userInstalledLaunches < 5)
			{
				Logger.log(tag, "Creating TL");
				if(!saveTrialRecord(context, new TrialRecord(getTrialEndTimestamp())))
				{
					Logger.log(tag, "TL creation failed");
				}
			}
			else
			{
				Logger.log(tag, "TL deleted...");

				// mark as expired
				expireTrial(context);

				trialWorks = false;

				return trialWorks;
			}
		}

		return trialWorks;
	}

	/**
	 * Save trial record.
	 * 
	 * @param context
	 *            the context
	 * @param trialRecord
	 *            the trial record
	 * @return true, if successful
	 */
	private boolean saveTrialRecord(Context context, TrialRecord trialRecord)
	{
		boolean saveSuccess = false;
		final String dataDirPath = getDataDirPath();
		final String dataFilePath = getDataFilePath();
		File dataFile = new File(dataFilePath);
		File dataDir = new File(dataDirPath);
		TrialRecord encryptedTrialRecord = encryptTrialRecord(context, trialRecord);

		if(dataFile.exists() || dataDir.exists() || dataDir.mkdirs())
		{
			try
			{
				FileOutputStream fileOutputStream = new FileOutputStream(dataFilePath);
				ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);

				objectOutputStream.writeObject(encryptedTrialRecord);
				objectOutputStream.close();
				saveSuccess = true;
			}
			catch(IOException e)
			{
				e.printStackTrace();
				// count file write failure
				int counter = getCounter(context, "TT_wf");
				setCounter(context, "TT_wf", counter + 1);
			}
		}
		else
		{
			// count dir create failure
			int counter = getCounter(context, "TT_wf");
			setCounter(context, "TT_wf", counter + 1);
		}

		return saveSuccess;
	}

	/**
	 * Load trial record.
	 * 
	 * @param context
	 *            the context
	 * @return the trial record
	 */
	private TrialRecord loadTrialRecord(Context context)
	{
		TrialRecord trialRecord = null;
		final String dataFilePath = getDataFilePath();

		File dataFile = new File(dataFilePath);

		if(!dataFile.exists())
		{
			return trialRecord;
		}

		FileInputStream fileInputStream = null;

		try
		{
			fileInputStream = new FileInputStream(dataFile);

			ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);

			trialRecord = (TrialRecord) objectInputStream.readObject();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		catch(ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		finally
		{
			StreamUtils.closeQuietly(fileInputStream);
		}

		if(trialRecord != null)
			trialRecord = decryptTrialRecord(context, trialRecord);

		return trialRecord;
	}

	private void setCounter(Context context, String key, int value)
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Editor edit = sp.edit();
		edit.putInt(key, value).commit();
	}

	private int getCounter(Context context, String key)
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		int counter = sp.getInt(key, 0);
		return counter;
	}

}
