/*
 * Logs each callback from the ad view under the "Add" tag. The callback that also receives an
 * AdRequest.ErrorCode additionally sets the shared AdBanner view to GONE, so it takes no layout
 * space.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.google.ads.AdRequest;

class AdLogListener implements db {
    @Override
    public void a(cz ad) {
        Log.d("Add", "onReceiveAd");
    }

    @Override
    public void b(cz ad) {
        Log.d("Add", "onPresentScreen");
    }

    @Override
    public void d(cz ad) {
        Log.d("Add", "onLeaveApplication");
    }

    @Override
    public void a(cz ad, AdRequest.ErrorCode error) {
        AdBanner.adView.setVisibility(View.GONE);
        Log.d("Add", "onFailedToReceiveAd");
    }

    @Override
    public void c(cz ad) {
        Log.d("Add", "onDismissScreen");
    }
}
