/*
 * Keeps a single banner ad view and its request in static fields shared across calls, creating
 * both lazily on the first showAd and reusing them afterward. addAdToView and removeAdFromView do
 * nothing until showAd has created the view, since both act only on a non-null view. clearAdMemory
 * drops the view, so the next showAd builds a new one bound to whichever activity it is given
 * then.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class AdBanner {

    /**
     * Package-private so AdLogListener can hide the banner from outside this class.
     */
    static AdView adView = null;
    private static AdRequest adRequest = null;

    public static void showAd(Activity activity) {
        Logger.debug("Add", "createAdd");
        if (adView == null) {
            adView = new AdView(activity, AdSizes.BANNER, "YOUR_AD_PUBLISHER_ID");
            Logger.debug("Add", "mAdView == null");
        }

        if (adRequest == null) {
            adRequest = new AdRequest();
            Logger.debug("Add", "adRequest == null");
        }

        if (adView != null) {
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(adRequest);
            adView.a(new AdLogListener());
        }
    }

    public static void addAdToView(LinearLayout layout) {
        if (adView != null) {
            Logger.debug("Add", "addAdToView");
            adView.setVisibility(View.VISIBLE);
            layout.addView(adView);
            layout.invalidate();
        }
    }

    public static void clearAdMemory() {
        Logger.debug("Add", "tryToClearAdMemory");
        if (adView != null) {
            adView.a();
        }
        adView = null;
    }

    public static void removeAdFromView(LinearLayout layout) {
        Logger.debug("Add", "removeAdFromView");
        if (adView != null) {
            layout.removeView(adView);
        }
    }
}
