package host;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaScannerConnection;

/**
 * Host part: the device's media scanner, which MediaScannerConnection.scanFile asks to scan each
 * path. Robolectric's shadow only records the paths; this one also hands each path to the media
 * stand-in, which drops a file that is gone and scans the folder of one that is there.
 */
@Implements(MediaScannerConnection.class)
public class ShadowMediaScanner extends ShadowMediaScannerConnection {

	@Implementation
	protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
			MediaScannerConnection.OnScanCompletedListener callback) {
		ShadowMediaScannerConnection.scanFile(context, paths, mimeTypes, callback);
		for (String path : paths)
			context.getContentResolver().call(Uri.parse("content://media"), "scan_file", path, null);
	}

	@Resetter
	public static void reset() {
		ShadowMediaScannerConnection.reset();
	}
}
