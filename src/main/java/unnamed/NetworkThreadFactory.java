/*
 * Creates the manager's pool threads as non-daemon threads, numbered from 1 and given the owner's
 * threadPriority at creation.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class NetworkThreadFactory implements ThreadFactory {
	final NetworkTaskManager owner;
	
    private final ThreadGroup group;
    private final AtomicInteger threadNumber;
    private final String namePrefix;
    
    public NetworkThreadFactory(NetworkTaskManager owner) {
    	this.owner = owner;
    	
    	this.threadNumber = new AtomicInteger(1);
    	
    	SecurityManager s = System.getSecurityManager();
    	this.group = (s != null)? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
    	// Field initializers run before this body, so poolNumber is already set although it is
    	// declared below.
    	this.namePrefix = "AsyncNetworking-" + poolNumber.getAndIncrement() + "-thread-";
    }
    
    private final AtomicInteger poolNumber = new AtomicInteger(1);
	
	@Override
	public Thread newThread(Runnable r) {
		// A stack size of 0 asks for the platform default.
		Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
		if (t.isDaemon()) {
            t.setDaemon(false);
        }
		// Priority is read from the owner for each new thread, so a thread keeps the value that
		// was current when it was made.
		if (t.getPriority() != owner.threadPriority) {
            t.setPriority(owner.threadPriority);
        }
        return t;	
	}
}
