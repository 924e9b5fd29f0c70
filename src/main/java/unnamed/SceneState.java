package unnamed;

import android.os.SystemClock;

import org.andengine.opengl.view.RenderSurfaceView;

/**
 * Singleton that switches the render surface between continuous and on-demand
 * rendering. The mode is chosen within the next update event from the visibility and
 * focus state, whether textures are loading and whether continuous rendering should be
 * kept active.
 */
public class SceneState implements IUpdateHandler2, TextureLoadingListener {
private volatile boolean visible = true;
private volatile boolean focused = true;
private volatile boolean texturesLoading = true;
private volatile boolean keepContinuous = false;
private RenderSurfaceView renderSurface;
// 1 = continuous rendering, 0 = rendering only when dirty
private int renderMode = 1;

/**
 * Time when texture loading finished; continuous rendering is kept for 400 ms after it.
 */
private long textureLoadFinishedTime = -1;

/**
 * Package-private; the single instance comes from SceneStateHolder through getInstance.
 */
SceneState() {}

public static SceneState getInstance() {
	return SceneStateHolder.instance;
}

/**
 * Requests a render on the render surface handled by this class; does nothing but log
 * if the surface is not set yet.
 */
public void requestRender() {
	// A surface that is not yet set is handled by catching the NullPointerException, so early
	// calls only log a warning.
	try {
		renderSurface.a();
	} catch (NullPointerException e) {
		Logger.warn("SceneState", "Cannot request renderer at this step!");
	}
}

/**
 * Sets the render surface whose rendering mode is controlled by this object.
 */
public void setRenderSurface(RenderSurfaceView renderSurface) {
	this.renderSurface = renderSurface;
}

/**
 * Sets the rendering mode directly and applies it to the render surface, keeping this
 * object consistent with a change made outside of it.
 */
public void setRenderMode(int mode) {
	renderMode = mode;
	// Unlike onUpdate, this does not check for a null surface; call it only after
	// setRenderSurface.
	renderSurface.b(mode);
}

/**
 * Sets the visibility of the graphics.
 */
public synchronized void setVisible(boolean visible) {
	this.visible = visible;
	if (visible) {
		requestRender();
	}
}

/**
 * A representation of the application focus state.
 */
public synchronized void setFocused(boolean focused) {
	this.focused = focused;
	if (focused) {
		requestRender();
	}
}

@Override
public void onTextureLoadingStarted() {
	// Only a change from not loading to loading requests a render. Since the field starts true,
	// the first start call does not.
	boolean started = !this.texturesLoading;
	this.texturesLoading = true;
	if (started) {
		requestRender();
	}
	
	Logger.debug("-- Memory Report --", "texture loading started.");
	Logger.printMemoryReport();
}

@Override
public void onTextureLoadingFinished() {
	boolean finished = this.texturesLoading;
	this.texturesLoading = false;
	// Only the first finish after a start stamps the time, so repeated finish calls do not extend
	// the 400 ms window.
	if (finished) {
		this.textureLoadFinishedTime = SystemClock.elapsedRealtime();
	}
	
	Logger.debug("-- Memory Report --", "texture loading finished.");
	Logger.printMemoryReport();
}

public void refresh() {
	requestRender();
}

@Override
public void onUpdate(float pSecondsElapsed) {
	int mode;
	// With textureLoadFinishedTime still -1, the time check passes once elapsed realtime exceeds
	// 399 ms.
	if (!visible && !focused && !texturesLoading && !keepContinuous
			&& SystemClock.elapsedRealtime() - textureLoadFinishedTime > 400) {
		mode = 0;
	} else {
		mode = 1;
	}
	
	// While the surface is null, renderMode stays unchanged, so the mode is applied on the first
	// update after a surface is set.
	if (renderSurface != null && mode != renderMode) {
		renderMode = mode;
		renderSurface.b(renderMode);
		if (renderMode == 0) {
			Logger.debug("SceneState", "Changing mode to RENDERMODE_WHEN_DIRTY");
		} else if (renderMode == 1) {
			Logger.debug("SceneState", "Changing mode to RENDERMODE_CONTINUOUSLY");
		}
	}
}

@Override
public void reset() {
	visible = true;
	focused = true;
	texturesLoading = true;
	keepContinuous = false;
	// textureLoadFinishedTime keeps its last value.
	renderMode = 1;
}
}
