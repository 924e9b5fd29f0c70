/*
 * Static helpers that store and read player settings in the default SharedPreferences: shuffle and
 * repeat modes, last playback position, sleep-timer flag and headset button options. Save methods
 * read a value from an AudioController and commit it at once. Restore methods push a stored value
 * back into the controller, with -1 as the marker for nothing stored. getButtonFunc maps a click
 * type to its stored option string and converts that to a ButtonFunc.
 */
package com.belmenix.nplayer_1.audio;

import android.content.Context;
import android.preference.PreferenceManager;

import unnamed.AudioController;
import unnamed.Logger;

public class PrefsUtils {

    public enum ButtonClick {
        DOUBLE, TRIPLE, LONG
    }

    public enum ButtonFunc {
        NONE, NEXT, PREV
    }

    public static void saveShuffleMode(Context context, AudioController controller) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt("shuffleMode", controller.getShuffleMode())
                .commit();
    }

    public static void restoreShuffleMode(Context context, AudioController controller) {
        int shuffleMode = PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("shuffleMode", -1);
        // A missing key yields -1 and leaves the controller's current mode unchanged.
        if(shuffleMode != -1)
            controller.setShuffleMode(shuffleMode);
    }

    public static void saveRepeatMode(Context context, AudioController controller) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt("repeatMode", controller.getRepeatMode())
                .commit();
    }

    public static void restoreRepeatMode(Context context, AudioController controller) {
        int repeatMode = PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("repeatMode", -1);
        if(repeatMode != -1)
            controller.setRepeatMode(repeatMode);
    }

    public static void clearLastPosition(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .remove("lastPosition")
            .commit();
    }
    
    /**
     * Stores getCurrentPosition under lastPosition, the key shared with restoreLastPosition,
     * getLastPosition and clearLastPosition.
     */
    public static void saveLastPosition(Context context, AudioController player) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt("lastPosition", player.getCurrentPosition())
                .commit();
        
    }
    
    public static void restoreLastPosition(Context context, AudioController player) {
        int lastPosition = PreferenceManager.getDefaultSharedPreferences(context).getInt("lastPosition", -1);
        if(lastPosition != -1) {
            // seekTo can throw IllegalStateException when the player is not in a seekable state;
            // the saved position is then skipped with only a warning.
            try {
            player.seekTo(lastPosition);
            } catch(IllegalStateException ex) {
                Logger.warn("ErrorState", "loadPlaybackPosition() called in invalid MediaPlayer state! Ignoring.");
            }
        }
    }

    public static int getLastPosition(Context context) {
            return PreferenceManager.getDefaultSharedPreferences(context).getInt("lastPosition", -1);
    }
    
    public static void setSleepTimerOn(Context context, boolean sleepTimerOn) {
    	PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("SleepTimer_on", sleepTimerOn).commit();
    }
    
    public static boolean isSleepTimerOn(Context context) {
    	return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("SleepTimer_on", false);
    }
    
    public static boolean isHeadsetControlsEnabled(Context context) {
        // Defaults to true, so headset controls stay on until the user turns them off.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_headset_enable_controls", true);
    }
    
    public static boolean isHeadsetRedefineEnabled(Context context) {
        // Defaults to false; when it is false, AudioService toggles play/pause on each hook
        // release instead of counting clicks.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_headset_redefine_controls", false);
    }
    
    /**
     * Defaults are next for a double click, previous for a triple click and none for a long click.
     * A string other than the three known values maps to NONE; for example,
     * "headset_pref_button_prev" stored for TRIPLE gives PREV.
     */
    public static ButtonFunc getButtonFunc(Context context, ButtonClick clickType) {
        String result = null;
        switch (clickType)
        {
            case DOUBLE:
                result = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_headset_double_click", "headset_pref_button_next");
                break;
            case TRIPLE:
                result = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_headset_triple_click", "headset_pref_button_prev");
                break;
            case LONG:
                result = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_headset_long_click", "headset_pref_button_none");
                break;
        }
        
        return result.equals("headset_pref_button_none") ? ButtonFunc.NONE :  result.equals("headset_pref_button_next") ? ButtonFunc.NEXT : result.equals("headset_pref_button_prev") ? ButtonFunc.PREV : ButtonFunc.NONE;
    }
}
