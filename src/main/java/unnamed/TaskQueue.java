package unnamed;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

/**
 * Implementacja kolejki zadan, zdejmuje zadania wedlug nadanych priorytetow (najwyzszy najpierw),
 * przy tym samym priorytecie dziala jak kolejka FIFO. Przed zadaniami o priorytecie innym niz 3
 * odczekuje zadane opoznienie (w ms).
 */
public class TaskQueue {
	
	/**
	 * Pending tasks, unsorted until dequeue. Only accessed under this object's lock.
	 */
	private LinkedList tasks = new LinkedList();
	
	long delayMillis = 0;
	/**
	 * True while a runner thread drains the queue. enqueue starts a new thread only when this is
	 * false.
	 */
	boolean processing = false;
	
	private Comparator comparator = new TaskPriorityComparator(this);

	public TaskQueue(long delayMillis) {
		this.delayMillis = delayMillis;
	}
	

	public synchronized void enqueue(int priority, Runnable runnable) {
		tasks.add(new QueuedTask(this, priority, runnable));
		
		// Jesli przetwarzanie nie zostanie rozpoczate metoda ta zrobi to
		if(!processing) startProcessing();
	}	

	// To z uwagi na przetwarzanie w oddzielonym watku
	final synchronized QueuedTask dequeueTask() {		
		QueuedTask task = null;
		if(tasks.size() > 0) {
			// Collections.sort is stable, so higher priority comes first and equal priorities keep
			// insertion order (FIFO).
			Collections.sort(tasks, comparator);
			
			task = (QueuedTask) tasks.get(0);
			tasks.remove(0);
			
			Logger.debug("TaskQueue", "Processing task (" + task.runnable + ") p= " + task.priority);
		} else {
			// Reset under the same lock as enqueue once the queue is empty, so the next enqueue starts a new thread.
			processing = false;
		}
		
		return task;
	}
		
	private void startProcessing() {
		processing = true;
		Logger.debug("TaskQueue", "Processing started");
		new ExceptionHandlingThread(new TaskQueueRunner(this), "TaskQueueThread").start();
	}	
}
