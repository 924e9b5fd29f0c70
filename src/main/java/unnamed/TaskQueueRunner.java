/*
 * Worker body of the TaskQueue thread. It repeatedly takes the highest-priority task, sleeps
 * delayMillis first unless the priority is 3, runs the task, and exits once dequeueTask finds the
 * queue empty.
 */
package unnamed;

/**
 * Runnable kolejki wywolania 
 *
 */
class TaskQueueRunner implements Runnable {

	final TaskQueue queue;
	
	TaskQueueRunner(TaskQueue taskQueue) {
		queue = taskQueue;
	}
		
	public void run() {
		QueuedTask task = queue.dequeueTask();
		
		while(task != null) {
			
			// Zadania o priorytecie 3 wykonywane sa bez opoznienia
			if(task.priority != 3) {
				try {
					Thread.sleep(queue.delayMillis);
				} catch (InterruptedException e) {
				}
			}
			
			task.runnable.run();
			task = queue.dequeueTask();
		}
		
		Logger.debug("TaskQueue", "Processing finished");
	}
}
