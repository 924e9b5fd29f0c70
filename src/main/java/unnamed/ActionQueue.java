package unnamed;

import com.belmenix.nplayer_1.glscreen.camera.PlaneAction;

import java.util.LinkedList;

/**
 * Queues plane actions and runs them one after another.
 * 
 * 
 */
public class ActionQueue implements ActionCallback {
	/**
	 * Action list.
	 */
	private final LinkedList pending;

	private final PlaneAction planeAction;

	public ActionQueue(PlaneAction planeAction) {
		this.planeAction = planeAction;

		pending = new LinkedList();
	}

	/**
	 * Enqueues an action scheduled to run just after the last one.
	 * 
	 * @param action
	 *            Action to be enqueued
	 */
	public synchronized void enqueue(PlaneAction2 action) {
		pending.add(action);
		// Only the action that made the queue non-empty starts here. Later ones wait for
		// onActionDone.
		if (pending.size() == 1) {
			purgeDuplicates();
			((PlaneAction2) pending.peek()).start(planeAction, this);
		}
	}

	@Override
	public synchronized void onActionDone() {
		// The finished action is always the head, so polling removes exactly it.
		pending.poll();
		if (pending.size() >= 1) {
			// Runs before each start, so of a run of same-class actions at the head only the last
			// one runs. For example, A, A, B leaves A, B.
			purgeDuplicates();
			((PlaneAction2) pending.peek()).start(planeAction, this);
		}
	}
	
	/**
	 * Drops leading actions that are followed by an action of the same class.
	 */
	private void purgeDuplicates()
	{
		int size = pending.size();
		int purge = 0;
		for (int i = 0; i < size - 1; i++)
		{
			Class nextClass = ((PlaneAction2) pending.get(i+1)).getClass();
			Class currentClass = ((PlaneAction2) pending.get(i)).getClass();
			if (nextClass == currentClass)
				purge++;
			else break;
		}
		
		if (purge != 0)
			Logger.debug("DebugState", "Purging " + purge + " actions.");
		
		for (int i = 0; i < purge; i++)
			pending.poll();
	}

	public boolean isIdle() {
		return pending.size() == 0;
	}
}
