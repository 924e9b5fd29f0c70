// Stand-in for AndEngine's SystemUtils: c = SDK level 9 (Gingerbread) or later.
package org.andengine.util.system;

import android.os.Build;

public class SystemUtils {
	public static final boolean c = Build.VERSION.SDK_INT >= 9;
}
