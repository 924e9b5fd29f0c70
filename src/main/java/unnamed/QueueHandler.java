/*
 * Saves and restores the controller's play queue in queue.bin under the controller's storage
 * directory, on the queue thread's looper. Message 1 writes the playlist object followed by the
 * current index. Message 2 reads both back, installs them on the controller and sends message 2 to
 * the controller's handler. Read and write errors are printed and otherwise ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedList;

class QueueHandler extends Handler {
    final QueueThread queueThread;

    QueueHandler(QueueThread queueThread, Looper looper) {
        super(looper);
        this.queueThread = queueThread;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(final Message msg) {
        final File storage = new File(AudioController.storageDir+"queue.bin");
        switch(msg.what) {
            case 1: // save the queue
                FileOutputStream fileOutputStream = null;
                ObjectOutputStream objectOutputStream = null;
                final File dir = new File(AudioController.storageDir);
                try {
                    // The directory and file are created if missing, so the output stream can open
                    // on the first save.
                    if(!dir.exists())
                        dir.mkdirs();
                    if(!storage.exists())
                        storage.createNewFile();
                    fileOutputStream = new FileOutputStream(storage);
                    objectOutputStream = new ObjectOutputStream(fileOutputStream);
                    if(queueThread.controller.playlist != null)
                        objectOutputStream.writeObject(queueThread.controller.playlist);
                    // The index is written after the playlist, and restore reads them in the same
                    // order.
                    objectOutputStream.writeInt(queueThread.controller.currentIndex);
                    objectOutputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                } finally {
                    StreamUtils.closeQuietly(objectOutputStream);
                }
                break;
            case 2: // restore the queue
                FileInputStream fileInputStream = null;
                ObjectInputStream objectInputStream = null;
                try {
                    // With no saved file nothing is restored, and the controller's handler gets no
                    // message.
                    if(storage.exists()) {
                        fileInputStream = new FileInputStream(storage);
                        objectInputStream = new ObjectInputStream(fileInputStream);
                        LinkedList playlist = (LinkedList)
                                objectInputStream.readObject();
                        int currentIndex = objectInputStream.readInt();
                        // A null playlist leaves the controller's queue as it is, but the
                        // controller's handler is still notified.
                        if(playlist != null)
                            queueThread.controller.setPlaylistAt(playlist, currentIndex);
                        queueThread.controller.handler.sendEmptyMessage(2);
                        StreamUtils.closeQuietly(objectInputStream);
                    }
                } catch (IOException ex) {
                    // A truncated file fails at readObject or readInt, before setPlaylistAt is
                    // called, so the current queue stays unchanged.
                    ex.printStackTrace();
                } catch (ClassNotFoundException ex) {
                    ex.printStackTrace();
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                } catch (ClassCastException ex){
                    ex.printStackTrace();
                }
                finally {
                    // Closing the file stream here covers the paths where the object stream was
                    // never created or an exception skipped its close.
                    StreamUtils.closeQuietly(fileInputStream);
                }
                break;
        }
    }
}
