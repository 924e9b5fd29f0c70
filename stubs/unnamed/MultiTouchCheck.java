// Stand-in for AndEngine's MultiTouch check: the device's touchscreen features.
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public class MultiTouchCheck {
	public static boolean isSupported(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
	}

	public static boolean isDistinctSupported(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT);
	}
}
