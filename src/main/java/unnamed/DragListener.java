/*
 * Callback pair marking the start and finish of a drag on a view.
 */
package unnamed;

import android.view.View;

public interface DragListener {
    void onStartDrag(View view);

    void onFinishDrag(View view);
}
