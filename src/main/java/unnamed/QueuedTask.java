/*
 * TaskQueue entry that pairs a runnable with the priority TaskPriorityComparator sorts on.
 */
package unnamed;

/**
 * Zadanie oczekujace
 *
 */
class QueuedTask {
	
	final TaskQueue queue;
	
	public int priority;
	public Runnable runnable;
	
	public QueuedTask(TaskQueue taskQueue, int priority, Runnable runnable) {
		queue = taskQueue;
		this.priority = priority;
		this.runnable = runnable;
	}
}
