package unnamed;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtils {

	/** Closes the stream, if any, ignoring a failure to close. */
	public static void closeQuietly(Closeable closeable) {
		if (closeable == null)
			return;
		try {
			closeable.close();
		} catch (IOException e) {
			Logger.warn("StreamUtils", "close failed: " + e);
		}
	}
}
