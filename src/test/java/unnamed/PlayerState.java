package unnamed;

import android.os.Looper;
import android.os.MessageQueue;

import java.io.File;
import java.lang.reflect.Field;

/** Test helper: forgets the player state an earlier test left in this JVM. */
final class PlayerState {

	private PlayerState() {
	}

	/** Drops the saved queue, once earlier services' queue threads have written it, and the notification helper's first service (it keeps the first one it is given). */
	static void forget() throws Exception {
		awaitQueueSaved();
		new File(AudioController.storageDir, "queue.bin").delete();
		Field helper = NotificationHelper.class.getDeclaredField("instance");
		helper.setAccessible(true);
		helper.set(null, null);
	}

	/** Waits for the queue threads of destroyed services, which save the queue as they end; those of live services go on. */
	static void awaitQueueSaved() throws Exception {
		Field quitting = MessageQueue.class.getDeclaredField("mQuitting");
		quitting.setAccessible(true);
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			Looper looper = t instanceof QueueThread ? ((QueueThread) t).getLooper() : null;
			if (looper != null && (Boolean) quitting.get(looper.getQueue()))
				t.join(5000);
		}
	}
}
