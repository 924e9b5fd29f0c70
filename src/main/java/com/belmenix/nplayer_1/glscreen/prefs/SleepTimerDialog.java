/*
 * Provides a dialog preference that turns a sleep timer on or off. showDialog labels the positive
 * button from the stored on/off state. onBindDialogView shows the time left and prepares the
 * minute picker and play-to-end checkbox. onDialogClosed flips the state on a positive result and
 * either schedules or cancels an AlarmManager alarm that sends an intent to the audio service. The
 * scheduled PendingIntent lives in a static field shared by all instances. The alarm's start time
 * is stored in shared preferences so a cancel can rebuild the same intent once that field is null.
 */
package com.belmenix.nplayer_1.glscreen.prefs;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.audio.PrefsUtils;
import com.belmenix.nplayer_1.widget.AudioProxyService2;

import unnamed.CustomToast;
import unnamed.SleepTimerCheckListener;
import unnamed.SleepTimerSeekBarListener;

public class SleepTimerDialog extends DialogPreference {
	private TextView statusView, timeView;
	private CheckBox lastTillEndCheckBox;
	private SeekBar sleepPicker;
	/**
	 * Timer length in minutes, reset to 10 on every bind and changed from outside through
	 * setMinutes.
	 */
	private int minutes;
	/**
	 * Mirrors the stored on/off flag; read again in showDialog and onBindDialogView, and flipped
	 * in onDialogClosed.
	 */
	private boolean timerActive;
	
	public static TextView getTimeView(SleepTimerDialog a) {
		return a.timeView;
	}
	
	public static CheckBox getLastTillEndCheckBox(SleepTimerDialog a) {
		return a.lastTillEndCheckBox;
	}
	
	public static void setMinutes(SleepTimerDialog a, int minutes) {
		a.minutes = minutes;
	}
	
	public static int getMinutes(SleepTimerDialog a) {
		return a.minutes;
	}
	
	public SleepTimerDialog(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
	
    public SleepTimerDialog(Context context, AttributeSet attrs) { 
        super(context, attrs);
    }
	
    @Override
    protected void showDialog(Bundle state) {
    	// The button text names the action the positive button will take, so an active timer
    	// offers "off"; onDialogClosed relies on this by flipping the state on a positive result.
    	timerActive = PrefsUtils.isSleepTimerOn(getContext());
    	if(timerActive)
    		setPositiveButtonText(getContext().getString(R.string.pref_filter_sleeptimer_off));
    	else
    		setPositiveButtonText(getContext().getString(R.string.pref_filter_sleeptimer_on));
        super.showDialog(state);
    }
    
    @Override
    protected void onBindDialogView(View view) {
        super.onBindView(view);
        
        statusView = (TextView) view.findViewById(R.id.sleep_status);
        timeView = (TextView) view.findViewById(R.id.sleep_time);
        sleepPicker = (SeekBar) view.findViewById(R.id.sleep_picker);
        lastTillEndCheckBox = (CheckBox) view.findViewById(R.id.sleep_playlast);
        
        timerActive = PrefsUtils.isSleepTimerOn(getContext());
        if(timerActive) {
        	statusView.setText(R.string.status_active);
        	
        	// Missing values fall back to now and 10 minutes. The remaining time is computed only
        	// while now is before start plus length; otherwise the time view is left unchanged.
        	long startTime = PreferenceManager.getDefaultSharedPreferences(getContext()).getLong("SleepTimer_startTime", System.currentTimeMillis());
        	long timeToSleep = PreferenceManager.getDefaultSharedPreferences(getContext()).getLong("SleepTimer_time", 10*60*1000);
        	long currentTime = System.currentTimeMillis();
        	if(currentTime < (startTime + timeToSleep)) {
        		// Example: a start of 1,000,000 ms, a length of 600,000 ms and a current time of
        		// 1,300,000 ms give 300 s, shown as "5 min". Integer division makes 119 s show as
        		// "1 min", while exactly 60 s shows as "60 sec".
        		long secs = ((startTime + timeToSleep) - currentTime) / 1000;
        		if(secs > 60)
        			timeView.setText((secs/60)+" min");
        		else
        			timeView.setText(secs+" sec");
        	}
        	
        }
        else
        	statusView.setText(R.string.status_inactive);
        
        // The picker starts at progress 9 with minutes 10, so the stored length is not reflected
        // in the picker when it opens.
        sleepPicker.setMax(30);
        sleepPicker.setProgress(9);
        minutes = 10;
        
		
		sleepPicker.setOnSeekBarChangeListener(new SleepTimerSeekBarListener(this));
		
		lastTillEndCheckBox.setOnClickListener(new SleepTimerCheckListener(this));
		// The checkbox shows the stored play-to-end choice; startSleepTimer reads the checkbox,
		// not this preference.
		boolean lastTillEnd = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("SleepTimer_lastTillEnd", false);
    	lastTillEndCheckBox.setChecked(lastTillEnd);
    }
    
    
	
	
	private void cancelSleepTimer()
	{
		AlarmManager alarmManager = (AlarmManager)getContext().getSystemService(Context.ALARM_SERVICE);
		// When the static intent is set it is cancelled directly. Otherwise, for example after
		// clearSleepTimerIntent, the code rebuilds both possible intents from the stored start
		// time. This works because AlarmManager matches a PendingIntent by its intent's action and
		// target.
		if(sleepTimerIntent != null)
			alarmManager.cancel(sleepTimerIntent);
		else {
			// A missing start time of 0 yields actions "stopafter0" and "stopnow0", which match no
			// alarm scheduled by startSleepTimer.
			long startTime = PreferenceManager.getDefaultSharedPreferences(getContext()).getLong("SleepTimer_startTime", 0);
			for(String prefix : new String[] {"stopafter", "stopnow"}) {
				Intent workWithServiceIntent = new Intent(getContext(), AudioProxyService2.class);
				workWithServiceIntent.setAction(prefix + startTime);
				alarmManager.cancel(PendingIntent.getService(getContext(), 0, workWithServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT));
			}
		}
		
		CustomToast.makeToastWithGravity(getContext(), "Sleep timer canceled", Toast.LENGTH_SHORT, Gravity.BOTTOM).show();
		
	}
	
	private static PendingIntent sleepTimerIntent;
	
	private void startSleepTimer() {
		
		AlarmManager alarmManager = (AlarmManager)getContext().getSystemService(Context.ALARM_SERVICE);
			Intent workWithServiceIntent = new Intent(getContext(), AudioProxyService2.class);
			long now = System.currentTimeMillis();
			// The action is a mode prefix followed by the start time, for example "stopnow" plus
			// now. Adding the time makes each schedule's intent distinct, and cancelSleepTimer can
			// rebuild it from the stored start time.
			workWithServiceIntent.setAction((lastTillEndCheckBox.isChecked() ? "stopafter" : "stopnow") + now);
			// Any earlier alarm is cancelled first, so at most one alarm scheduled through this
			// field is pending.
			if(sleepTimerIntent != null)
				alarmManager.cancel(sleepTimerIntent);
			sleepTimerIntent = PendingIntent.getService(getContext(), 0, workWithServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			// With minutes at most 30 the int product stays small; for example, 10 minutes gives
			// 600,000 ms after now. RTC_WAKEUP fires by wall clock even if the device is asleep.
			alarmManager.set(AlarmManager.RTC_WAKEUP, now+(minutes*60*1000), sleepTimerIntent);
			
			CustomToast.makeToastWithGravity(getContext(), "Sleep timer set", Toast.LENGTH_SHORT, Gravity.BOTTOM).show();			
			// The same now used in the action is stored, so cancelSleepTimer can rebuild the
			// action without the static intent.
			PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putLong("SleepTimer_startTime", now).commit();
	}
	
	/**
	 * After this, cancelSleepTimer falls back to rebuilding the intents from the stored start
	 * time.
	 */
	public static void clearSleepTimerIntent() {
		sleepTimerIntent = null;
	}
        
    
    @Override
    protected void onDialogClosed(boolean positiveResult) {
            if(positiveResult) {
            	// A positive result means the user pressed the button labelled for the opposite
            	// state, so the stored flag is flipped before acting on it.
            	timerActive = !timerActive;
            	PrefsUtils.setSleepTimerOn(getContext(), timerActive);
            	
            	if(timerActive) {
            		// The length is stored before scheduling, so onBindDialogView can show the
            		// remaining time against the start time that startSleepTimer saves.
            		PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putLong("SleepTimer_time", (minutes * 60 * 1000)).commit();
                	startSleepTimer();
            	} else {
            		cancelSleepTimer();
            	}
            	
            }
            
            // Stores whether the positive button was pressed under this preference's own key,
            // independent of the timer state.
            persistBoolean(positiveResult);
            super.onDialogClosed(positiveResult);
    }
}
