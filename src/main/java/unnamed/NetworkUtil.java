/*
 * Static helpers that read the active network from ConnectivityManager and report whether it is
 * connected. All three reject a null context with IllegalArgumentException. Two of them also show
 * a short toast at the bottom of the screen when offline. isConnectedOrNotify rate-limits that
 * toast through the shared lastWarningTime, while isConnectedNotify shows it every time notify is
 * true.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.Toast;

import com.belmenix.nplayer_1.R;

/**
 * Klasa ulatwiajaca operacje na sieci
 */
public class NetworkUtil {
    /**
     * Uptime in ms when isConnectedOrNotify last showed its toast; 0 means it has not been shown
     * yet. It is static, so it is shared by every caller.
     */
    private static long lastWarningTime = 0;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // NetworkUtil implementation
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Sprawdza czy urzadzenie zostalo podlaczone do sieci.
     */
    public static boolean isConnected(Context context)
    {
        if(context == null) throw new IllegalArgumentException("Context cannot be null!");

        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and that counts as not
        // connected.
        NetworkInfo networkInfo = conn.getActiveNetworkInfo();
        if(networkInfo != null && networkInfo.isConnected())
            return true;
        return false;
    }

    /**
     * Sprawdza czy urzadzenie zostalo podlaczone do sieci.
     * Jesli nie jest podlaczone do sieci wyswietla stosowna informacje
     */
    public static boolean isConnectedOrNotify(Context context) {
        if(context == null) throw new IllegalArgumentException("Context cannot be null!");

        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conn.getActiveNetworkInfo();
        if(networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        else {
            // Shows the toast at most once per 300000 ms of uptime, which does not advance in deep
            // sleep. For example, a failure at 1000000 shows it, one at 1200000 stays silent, and
            // one at 1300001 shows it again.
            if(lastWarningTime == 0 || SystemClock.uptimeMillis() > lastWarningTime + 300000) {
                lastWarningTime = SystemClock.uptimeMillis();
                CustomToast.makeToastWithGravity(context, context.getString(R.string.phonesettings_no_internet), Toast.LENGTH_SHORT, Gravity.BOTTOM).show();
            }
            return false;
        }
    }

    /**
     * Sprawdza czy urzadzenie zostalo podlaczone do sieci.
     *
     * @param notify czy wyswietlic informacje o braku polaczenia
     */
    public static boolean isConnectedNotify(Context context, boolean notify) {
        if(context == null) throw new IllegalArgumentException("Context cannot be null!");

        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conn.getActiveNetworkInfo();
        if(networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        else {
            if (notify) {
                CustomToast.makeToastWithGravity(context, context.getString(R.string.phonesettings_no_internet), Toast.LENGTH_SHORT, Gravity.BOTTOM).show();
            }
            return false;
        }
    }
}
