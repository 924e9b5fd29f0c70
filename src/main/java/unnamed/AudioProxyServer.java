package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Accepts local proxy connections and hands them to a pool of workers.
 */
public class AudioProxyServer implements Runnable {
    private ServerSocket serverSocket;
    /**
     * These fields are static, so every instance shares one running flag and one set of worker
     * lists.
     */
    protected static volatile AtomicBoolean running = new AtomicBoolean(false);
    protected static Vector workers = new Vector<Thread>();
    protected static Vector idleWorkers = new Vector<AudioProxyConnection>();
    /** The path the player was last given; it is the only file that is served. */
    protected static volatile String servedPath;
    private Thread thread;

    /**
     * Number of threads that will be running from the beginning to serve connections.
     * The instances will be reusable in case of lower load, but if there is a big sudden and large
     * load, a new instances might be created, to avoid blocking until the request is processed.
     */
    private static final int NUM_THREADS = 2;

    @Override public void run() {
        running.set(true);
        // Each run starts from empty lists, dropping references to workers from earlier runs.
        idleWorkers.clear();
        workers.clear();

        //pool of workers.
        for (int i = 0; i < NUM_THREADS; i++) {
            final AudioProxyConnection worker = new AudioProxyConnection();
            final Thread t = new Thread(worker, "AudioProxyWorker #" + i);
            workers.add(t);
            t.start();
            idleWorkers.addElement(worker);
        }

        //server socket
        try {
            // Port 8088 on the loopback address only, since getByName(null) returns loopback. A
            // backlog of 0 uses the default queue length.
            serverSocket = new ServerSocket(8088, 0, InetAddress.getByName(null));
            while (running.get()) {
                Socket consumerSocket;
                // accept() blocks, so clearing running alone does not end the loop. Closing the
                // socket in stop() throws SocketException, which ends it.
                consumerSocket = serverSocket.accept();
                if (consumerSocket != null) {
                    synchronized (idleWorkers) {
                        // When no worker is idle, a new thread is started for this connection.
                        // There is no upper limit on these extra threads.
                        if (idleWorkers.isEmpty()) {
                            //too much load, create another worker
                            final AudioProxyConnection worker = new AudioProxyConnection();
                            worker.setSocket(consumerSocket);
                            final Thread t = new Thread(worker, "AudioProxyWorker additional");
                            workers.add(t);
                            t.start();

                        } else {
                            //reuse a worker
                            final AudioProxyConnection worker = (AudioProxyConnection) idleWorkers.elementAt(0);
                            idleWorkers.removeElementAt(0);
                            worker.setSocket(consumerSocket);
                        }
                    }
                } else {
                    Logger.warn("@ AudioStreamService2", "Client socket is null? Ignoring.");
                }
            }

        } catch (SocketException e) { // Thrown when closing the server socket, or when binding fails.
            // running is still set only if stop() did not close the socket.
            if (running.getAndSet(false)) {
                for (Object aWorkers : workers) {
                    ((Thread) aWorkers).interrupt();
                }
                e.printStackTrace();
            }
        } catch (SocketTimeoutException ignored) {
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void start() {
        thread = new Thread(this, "AudioProxyManager");
        thread.start();
    }

    public void stop() {
        running.set(false);
        try {
            // Order: each worker is interrupted and given up to 1 s, then the server socket is
            // closed, then the manager thread is given up to 5 s.
            for(Object aWorkers : workers) {
                final Thread worker = (Thread) aWorkers;
                worker.interrupt();
                worker.join(1000);
            }

            if(serverSocket != null)
                serverSocket.close();

            if(thread != null) {
                thread.interrupt();
                thread.join(5000);
            }
        } catch (InterruptedException ignored) { } catch (IOException ignored) { }
    }

    public boolean isRunning() {
        return running.get();
    }
}
