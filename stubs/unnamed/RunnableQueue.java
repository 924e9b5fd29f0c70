// Stand-in for AndEngine's RunnableHandler: runs, on the next tick, what was posted from any thread.
package unnamed;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class RunnableQueue implements UpdateHandler2 {
	private final Queue<Runnable> runnables = new ConcurrentLinkedQueue<>();

	public void post(Runnable runnable) {
		runnables.add(runnable);
	}

	@Override
	public void onUpdate(float secondsElapsed) {
		for (Runnable runnable; (runnable = runnables.poll()) != null; ) {
			runnable.run();
		}
	}

	@Override
	public void reset() {
		runnables.clear();
	}
}
