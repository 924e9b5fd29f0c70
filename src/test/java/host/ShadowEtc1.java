/*
 * Stands in for Android's ETC1 natives so album textures can be compressed and their PKM headers
 * written and read back. getEncodedDataSize sizes the output, encodeImage fills it block by block,
 * and formatHeader writes the 16-byte header. isValid, getWidth and getHeight parse that header
 * through field.
 */
package host;

import android.opengl.ETC1;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Host part: the ETC1 codec a device has natively (Robolectric's natives do nothing, so no album
 * texture could be written or read). The PKM header as the format has it; each 4x4 block is
 * encoded as its average colour (individual mode, table 0, every pixel index 0).
 */
@Implements(ETC1.class)
public class ShadowEtc1 {

	@Implementation
	protected static int getEncodedDataSize(int width, int height) {
		// Blocks are rounded up on each side and take 8 bytes each: 5x3 pixels gives 2 x 1 blocks,
		// so 16 bytes.
		return ((width + 3) / 4) * ((height + 3) / 4) * 8;
	}

	@Implementation
	protected static void encodeImage(Buffer in, int width, int height, int pixelSize, int stride, Buffer out) {
		// Both casts assume byte buffers, and every read and write is absolute, so neither
		// buffer's position moves.
		ByteBuffer src = (ByteBuffer) in, dst = (ByteBuffer) out;
		int p = dst.position();
		for (int by = 0; by < height; by += 4) {
			for (int bx = 0; bx < width; bx += 4) {
				int[] sum = new int[3];
				int n = 0;
				for (int y = by; y < Math.min(by + 4, height); y++) {
					// Edge blocks average only the pixels inside the image, since n counts them:
					// for a 5-wide image, the right column of blocks divides by one pixel column.
					for (int x = bx; x < Math.min(bx + 4, width); x++, n++) {
						int i = src.position() + y * stride + x * pixelSize;
						for (int c = 0; c < 3; c++) {
							// A pixel size of 3 is read as R, G, B bytes; any other size is read
							// as little-endian RGB565.
							sum[c] += pixelSize == 3 ? src.get(i + c) & 0xFF : rgb565(src, i, c);
						}
					}
				}
				for (int c = 0; c < 3; c++) {
					// Keeps the top 4 bits of the average and repeats them in both nibbles, so
					// both sub-blocks get the same colour: an average of 200 gives 12, written as
					// 0xCC.
					int v = sum[c] / n >> 4;
					dst.put(p + c, (byte) (v << 4 | v));
				}
				for (int k = 3; k < 8; k++) {
					dst.put(p + k, (byte) 0);
				}
				// Blocks are written row by row, 8 bytes apart, starting at the output's position.
				p += 8;
			}
		}
	}

	private static int rgb565(ByteBuffer src, int i, int c) {
		int v = (src.get(i) & 0xFF) | (src.get(i + 1) & 0xFF) << 8;
		// Widens each channel to 8 bits by shifting: red 31 becomes 248 and green 63 becomes 252.
		return c == 0 ? (v >> 11) << 3 : c == 1 ? ((v >> 5) & 0x3F) << 2 : (v & 0x1F) << 3;
	}

	@Implementation
	protected static void formatHeader(Buffer header, int width, int height) {
		ByteBuffer h = (ByteBuffer) header;
		byte[] magic = {'P', 'K', 'M', ' ', '1', '0', 0, 0};
		for (int k = 0; k < 8; k++) {
			h.put(k, magic[k]);
		}
		// Stores the padded width and height (rounded up to a multiple of 4), then the real ones,
		// each as 16 bits big-endian: width 5 is stored as 8, then 5.
		int[] sizes = {(width + 3) & ~3, (height + 3) & ~3, width, height};
		for (int k = 0; k < 4; k++) {
			h.put(8 + 2 * k, (byte) (sizes[k] >> 8));
			h.put(9 + 2 * k, (byte) sizes[k]);
		}
	}

	@Implementation
	protected static boolean isValid(Buffer header) {
		ByteBuffer h = (ByteBuffer) header;
		int width = getWidth(header), height = getHeight(header);
		// A header is valid only if it has the magic and padded sizes that match the real sizes
		// stored after them, as formatHeader writes them.
		return h.get(0) == 'P' && h.get(1) == 'K' && h.get(2) == 'M' && h.get(3) == ' '
				&& h.get(4) == '1' && h.get(5) == '0' && h.get(6) == 0 && h.get(7) == 0
				&& field(h, 8) == ((width + 3) & ~3) && field(h, 10) == ((height + 3) & ~3);
	}

	@Implementation
	protected static int getWidth(Buffer header) {
		return field((ByteBuffer) header, 12);
	}

	@Implementation
	protected static int getHeight(Buffer header) {
		return field((ByteBuffer) header, 14);
	}

	private static int field(ByteBuffer h, int at) {
		// Reads an unsigned big-endian 16-bit field at that offset.
		return (h.get(at) & 0xFF) << 8 | (h.get(at + 1) & 0xFF);
	}
}
