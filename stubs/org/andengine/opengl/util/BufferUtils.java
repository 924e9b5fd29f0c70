// Stand-in for AndEngine's BufferUtils: direct buffers in native order; freeing is left to the GC.
package org.andengine.opengl.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BufferUtils {
	/** allocateDirectByteBuffer */
	public static ByteBuffer a(int capacity) {
		return ByteBuffer.allocateDirect(capacity).order(ByteOrder.nativeOrder());
	}

	/** freeDirectByteBuffer */
	public static void a(ByteBuffer buffer) {
	}
}
