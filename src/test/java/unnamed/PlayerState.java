package unnamed;

import java.io.File;
import java.lang.reflect.Field;

/** Test helper: forgets the player state an earlier test left in this JVM. */
final class PlayerState {

	private PlayerState() {
	}

	/** Drops the saved queue, and the notification helper's first service (it keeps the first one it is given). */
	static void forget() throws Exception {
		new File(AudioController.storageDir, "queue.bin").delete();
		Field helper = NotificationHelper.class.getDeclaredField("instance");
		helper.setAccessible(true);
		helper.set(null, null);
	}
}
