/*
 * Comparator that orders QueuedTask entries by descending priority, so after sorting the highest
 * priority is at index 0.
 */
package unnamed;

import java.util.Comparator;

/**
 * Komparator kolejnych zadan
 *
 */
class TaskPriorityComparator implements Comparator {

	final TaskQueue queue;	
	
	TaskPriorityComparator(TaskQueue taskQueue) {
		queue = taskQueue;
	}
	
	public int compare(Object queuedTask1, Object queuedTask2) {
		return compareTasks((QueuedTask)queuedTask1, (QueuedTask)queuedTask2);
	}

	public int compareTasks(QueuedTask task1, QueuedTask task2) {
		// Priority 5 against 2 gives 2 - 5 = -3, which puts the priority-5 task first.
		return task2.priority - task1.priority;
	}
}
