// Stand-in for AndEngine's SimpleLayoutGameActivity (members under the obfuscated names the app calls), without GL:
// the render view ticks the engine on the main looper while resumed; its first tick creates the game.
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.opengl.shader.ShaderProgramManager;
import org.andengine.opengl.view.RenderSurfaceView;

import unnamed.ComponentBase;
import unnamed.GlGraphics;
import unnamed.TextureManager;

public abstract class SimpleLayoutGameActivity extends Activity {
	protected Engine q;
	protected RenderSurfaceView r;
	private boolean created;

	/** onCreateEngineOptions */
	public abstract EngineOptions g();

	/** onCreateResources */
	protected abstract void s();

	/** onCreateScene */
	protected abstract ComponentBase j();

	protected abstract int getLayoutID();

	protected abstract int getRenderSurfaceViewID();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		q = new Engine(g());
		r();
	}

	/** onSetContentView */
	protected void r() {
		setContentView(getLayoutID());
		r = (RenderSurfaceView) findViewById(getRenderSurfaceViewID());
		r.setRenderer(q, this);
	}

	/** One engine tick; the first one creates the game: s() -> j() -> setScene -> i() -> t(). */
	public void onDrawFrame(float secondsElapsed) {
		if (!created) {
			created = true;
			s();
			q.setScene(j());
			i();
			t();
		}
		q.onUpdate(secondsElapsed);
	}

	/** onGameCreated */
	public synchronized void i() {
	}

	/** onResumeGame */
	public void t() {
	}

	/** onDestroyResources */
	public void p() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		r.onResume();
		if (created) {
			t();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		r.onPause();
	}

	@Override
	protected void onDestroy() {
		if (r != null) {
			r.onPause();
		}
		if (created) {
			p();
		}
		super.onDestroy();
	}

	/** getVertexBufferObjectManager */
	public GlGraphics D() {
		return q.getGlGraphics();
	}

	/** getTextureManager */
	public TextureManager E() {
		return q.h();
	}

	/** getShaderProgramManager */
	public ShaderProgramManager F() {
		return q.getShaderProgramManager();
	}

	/** runOnUpdateThread: runs on the next tick. */
	public void a(Runnable runnable) {
		q.runOnUpdateThread(runnable);
		r.a();
	}
}
