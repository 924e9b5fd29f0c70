/*
 * Tells an adapter its data changed. It is posted to the main looper so the list redraws on the UI
 * thread.
 */
package unnamed;

import android.widget.BaseAdapter;

class NotifyAdapterTask implements Runnable {
    private final BaseAdapter adapter;

    NotifyAdapterTask(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    public void run() {
        adapter.notifyDataSetChanged();
    }
}
