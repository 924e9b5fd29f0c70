// Stand-in for AndEngine's Engine (obfuscated getters as the app calls them), without GL: one update per tick
// (queued runnables, engine handlers, scene, texture manager); touches on the render view become scene touch events.
package org.andengine.engine;

import android.view.MotionEvent;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.engine.options.EngineOptions;
import org.andengine.opengl.shader.ShaderProgramManager;
import org.andengine.opengl.view.RenderSurfaceView;

import unnamed.BoundedRect;
import unnamed.ComponentBase;
import unnamed.FontLibrary;
import unnamed.GlGraphics;
import unnamed.IUpdateHandler2;
import unnamed.RunnableQueue;
import unnamed.TextureManager;
import unnamed.TouchEvent;

public class Engine implements View.OnTouchListener {
	private final BoundedRect camera;
	private final TextureManager textureManager = new TextureManager();
	private final FontLibrary fontLibrary = new FontLibrary();
	private final GlGraphics glGraphics = new GlGraphics();
	private final ShaderProgramManager shaderProgramManager = new ShaderProgramManager();
	private final RunnableQueue runnables = new RunnableQueue();
	private final List<IUpdateHandler2> handlers = new CopyOnWriteArrayList<>();
	private ComponentBase scene;

	public Engine(EngineOptions options) {
		camera = options.getCamera();
	}

	/** registerUpdateHandler */
	public void a(IUpdateHandler2 handler) {
		handlers.add(handler);
	}

	/** getScene */
	public ComponentBase c() {
		return scene;
	}

	/** getCamera */
	public BoundedRect e() {
		return camera;
	}

	/** getTextureManager */
	public TextureManager h() {
		return textureManager;
	}

	public TextureManager getTextureManager() {
		return textureManager;
	}

	/** getFontManager */
	public FontLibrary i() {
		return fontLibrary;
	}

	public GlGraphics getGlGraphics() {
		return glGraphics;
	}

	public ShaderProgramManager getShaderProgramManager() {
		return shaderProgramManager;
	}

	public void setScene(ComponentBase scene) {
		this.scene = scene;
	}

	public void runOnUpdateThread(Runnable runnable) {
		runnables.post(runnable);
	}

	/**
	 * Takes the elapsed time as float seconds, unlike AndEngine's Engine.onUpdate, which takes
	 * elapsed nanoseconds as a long.
	 */
	public void onUpdate(float secondsElapsed) {
		runnables.onUpdate(secondsElapsed);
		for (IUpdateHandler2 handler : handlers) {
			handler.onUpdate(secondsElapsed);
		}
		if (scene != null) {
			scene.onUpdate(secondsElapsed);
		}
		textureManager.updateTextures();
	}

	/** One scene touch event per pointer: DOWN/UP for the pointer that changed, MOVE/CANCEL for all. */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (scene == null) {
			return false;
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
			touch(view, event, event.getActionIndex(), MotionEvent.ACTION_DOWN);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
			touch(view, event, event.getActionIndex(), MotionEvent.ACTION_UP);
		} else if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_CANCEL) {
			for (int i = 0; i < event.getPointerCount(); i++) {
				touch(view, event, i, action);
			}
		}
		((RenderSurfaceView) view).a();
		return true;
	}

	private void touch(View view, MotionEvent event, int index, int action) {
		TouchEvent touchEvent = new TouchEvent(action, event.getPointerId(index), event.getX(index), event.getY(index), event);
		if (camera != null) {
			camera.toScene(touchEvent, view.getWidth(), view.getHeight());
		}
		scene.onSceneTouchEvent(touchEvent);
	}
}
