/*
 * Builds toasts that show their text in an inflated custom layout. Every call reconfigures one
 * shared static Toast object rather than creating a new one. makeToast is the bottom-gravity
 * shortcut, and ShowToastRunnable calls makeToastWithGravity on the main thread.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belmenix.nplayer_1.R;

public class CustomToast extends Toast {

    /**
     * Created lazily from the application context on the first call and then reused. Only finalize
     * clears it.
     */
    public static Toast toast = null;

    @Override
    protected void finalize() throws Throwable {
        toast = null;
        super.finalize();
    }

    protected CustomToast() {
        super(null);
    }

    public static Toast makeToast(Context context, CharSequence title,
                                  int duration) {
        return CustomToast.makeToastWithGravity(context, title, duration,
                Gravity.BOTTOM);
    }

    public static Toast makeToastWithGravity(Context context,
                                             CharSequence title, int duration, int gravity) {

        // The text and duration given to makeText are only used for creation. Both are overwritten
        // below on every call, including the first.
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), title,
                    duration);
        }

        LayoutInflater inflater = (LayoutInflater) context
                .getApplicationContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.toast, null);
        TextView text = (TextView) layout.findViewById(R.id.toast_text);
        text.setText(title);
        toast.setView(layout);
        if (gravity == Gravity.BOTTOM) {
            // Bottom gravity gets a 50 dp vertical offset converted to pixels for the display
            // density, e.g. 100 px at density 2.0. Other gravities get no offset.
            int pixels = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 50, context
                            .getApplicationContext().getResources()
                            .getDisplayMetrics());
            toast.setGravity(Gravity.BOTTOM, 0, pixels);
        } else {
            toast.setGravity(gravity, 0, 0);
        }

        toast.setDuration(duration);

        return toast;
    }

}
