package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Skips the full count unless the stream ends: a network stream may skip 0 bytes before EOF,
 * which BitmapFactory takes for the end of the data.
 */
public class SafeInputStream extends FilterInputStream {

	public SafeInputStream(InputStream in) {
		super(in);
	}

	@Override
	public long skip(long n) throws IOException {
		long total = 0;
		while (total < n) {
			long skipped = in.skip(n - total);
			if (skipped == 0) {
				if (read() < 0) {
					break;
				}
				skipped = 1;
			}
			total += skipped;
		}
		return total;
	}
}
