package unnamed;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.andengine.engine.Engine;

public class AnimationLoop implements UpdateHandler2 {

	/**
	 * Last created instance of this class.
	 */
	private static AnimationLoop instance;

	/**
	 * True if there are active animations. It is important to keep it in sync
	 * when modifying.
	 */
	private boolean running;

	/**
	 * Animations are processed only while this flag is set.
	 */
	private boolean paused = false;

	/**
	 * Skip one frame. Set when the pending queue becomes empty.
	 */
	private boolean skipFrame = false;

	/**
	 * This listener is notified when there are no more elements in pending
	 * queue.
	 */
	private EmptyLoopListener emptyListener;

	/**
	 * For synchronization when updating the animations. Keeps track of
	 * animations that need to be updated.
	 */
	private ConcurrentLinkedQueue pending = new ConcurrentLinkedQueue();

	/**
	 * To keep track of finished animations.
	 */
	private LinkedList finishedAnimations = new LinkedList();

	/**
	 * A reference to the engine.
	 */
	private Engine engine;

	public AnimationLoop(Engine engine) {
		this.engine = engine;
		// The newest loop replaces the static instance. getInstance() returns null until one is
		// constructed.
		instance = this;
	}

	public static AnimationLoop getInstance() {
		return instance;
	}

	public void add(Animation2 animation) {
		// The concurrent queue lets add() run while onUpdate iterates. The new animation may start
		// this frame or the next.
		pending.add(animation);

		// Mark the scene focused.
		SceneState.getInstance().setFocused(true);
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public void setEmptyListener(EmptyLoopListener listener) {
		this.emptyListener = listener;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		if (paused) {
			// End of animation loop
			if (pending.size() == 0) {
				running = false;
				// The first frame after the queue refills does no updates, so new animations start
				// one frame later.
				skipFrame = true;
				SceneState.getInstance().setFocused(false);

				// Notify empty listener
				if (emptyListener != null) {
					emptyListener.onEmpty();
					emptyListener = null; // one time only
				}
			} else {
				running = true;
				if (skipFrame) {
					skipFrame = false;
				} else {
					// Finished animations are collected and removed after the pass, so the queue
					// is not changed during iteration.
					for (Object animation : pending) {
						((Animation2) animation).update(engine, pSecondsElapsed);

						// Mark animation as finished.
						if (((Animation2) animation).isFinished() == true) {
							// An animation that finishes inside update() is removed in the same
							// frame.
							finishedAnimations.add((Animation2) animation);
						}
					}

					// Remove finished animations from pending loop.
					int size = finishedAnimations.size();
					if (size > 0)
					{
						for (int i = 0; i < size; i++) {
							pending.remove(finishedAnimations.get(i));
						}
						finishedAnimations.clear();
					}
				}
			}
		}
	}

	public boolean isRunning() {
		return running;
	}

	@Override
	public void reset() {
		Logger.debug("SceneState", "Reseting AnimationLoop");
		// Leaves running, skipFrame and emptyListener as they were.
		finishedAnimations.clear();
		pending.clear();
	}
}
