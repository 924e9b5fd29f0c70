/*
 * Static helpers shared by the scene code: float interpolation and clamping, a single global
 * stopwatch, mm:ss formatting and an external storage check. They also propagate a mode down a
 * scene chain and dismiss a dialog from any thread by posting to the main looper.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;

import org.andengine.engine.Engine;

public class AppUtils {

    public static float lerp(float ratio, float start, float end) {
        // Example: ratio 0.25 from 10 to 30 gives 10 + 0.25 * 20 = 15; ratios outside 0..1
        // extrapolate.
        return start + ratio * (end - start);
    }

    public static float inverseLerp(float value, float start, float end) {
        // When start equals end the float division yields infinity or NaN.
        return (value - start) / (end - start);
    }

    public static float clamp(float value, float min, float max) {
        // If min exceeds max the result is always max.
        return Math.min(max, Math.max(min, value));
    }

    private static long startTime;

    public static void startTimer() {
        startTime = System.currentTimeMillis();
    }

    public static void logElapsedTime(String tag) {
        // The value is in milliseconds since the last startTimer call.
        long elapsedSeconds = System.currentTimeMillis() - startTime;
        Logger.debug("SceneState", tag + " : time : " + elapsedSeconds);
    }


    public static String formatTime(int miliseconds) {
        // Example: 125000 ms gives 125 s, which is 2 minutes and 5 s, so "02:05"; minutes are not
        // wrapped into hours.
        int seconds = miliseconds / 1000;

        int minutes = seconds / 60;
        seconds -= minutes * 60;

        String minutesString = minutes > 9 ? minutes + "" : "0" + minutes;
        String secondsString = seconds > 9 ? seconds + "" : "0" + seconds;
        return minutesString + ":" + secondsString;
    }

    public static boolean isExternalStorageMounted() {
        String state = android.os.Environment.getExternalStorageState();
        if (state.equals(android.os.Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    public static int getCallerLineNumber() {
        return Thread.currentThread().getStackTrace()[3].getLineNumber();
    }


    public static void refreshScene(Renderable scene, Engine engine, int i) {
        if (scene != null) {
            if (engine != null) {
                // Sets the mode on up to three levels (scene, child, grandchild) but calls refresh
                // only on the lower two.
                scene.setMode(i);
                Renderable child = scene.getChildScene();

                if (child != null) {
                    child.setMode(i);
                    child.refresh();

                    if (child.getChildScene() != null) {
                        child.getChildScene().setMode(i);
                        child.getChildScene().refresh();
                    }
                }
                engine.c().refresh();
                engine.c().redraw();
            }
        }
    }

    public static void dismissDialog(DialogInterface dialog) {
        if (dialog != null) {
            DismissDialogHandler ddh = new DismissDialogHandler(Looper.getMainLooper(), dialog);
            ddh.sendEmptyMessage(0);
        }
    }
}
