// Stand-in for AndEngine's RenderSurfaceView, a plain View (no GL): while resumed it ticks its renderer on the main
// looper, continuously (mode 1, ~60 per second) or only when asked (mode 0); touches go to the engine.
package org.andengine.opengl.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.ui.activity.SimpleLayoutGameActivity;

public class RenderSurfaceView extends View implements Runnable {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private SimpleLayoutGameActivity renderer;
	private int mode = 1;
	private boolean resumed;
	private boolean posted;
	private long lastTick;

	public RenderSurfaceView(Context context) {
		super(context);
	}

	public RenderSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRenderer(Engine engine, SimpleLayoutGameActivity renderer) {
		this.renderer = renderer;
		setOnTouchListener(engine);
	}

	/** requestRender: one tick soon. */
	public synchronized void a() {
		if (resumed && !posted) {
			posted = true;
			handler.post(this);
		}
	}

	/** setRenderMode: 1 continuously, 0 when dirty. */
	public synchronized void b(int mode) {
		this.mode = mode;
		a();
	}

	public synchronized void onResume() {
		resumed = true;
		lastTick = 0;
		a();
	}

	public synchronized void onPause() {
		resumed = false;
		posted = false;
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		synchronized (this) {
			posted = false;
			if (!resumed) {
				return;
			}
		}
		long now = SystemClock.uptimeMillis();
		renderer.onDrawFrame(lastTick == 0 ? 0 : (now - lastTick) / 1000f);
		lastTick = now;
		synchronized (this) {
			if (mode == 1 && resumed && !posted) {
				posted = true;
				handler.postDelayed(this, 16);
			}
		}
	}
}
