// Stand-in for AndEngine's EngineOptions: keeps the camera; orientation is left to the app, the render view fills
// its layout and no wake lock is taken.
package org.andengine.engine.options;

import unnamed.BoundedRect;
import unnamed.ScreenResolutionPolicy;

public class EngineOptions {
	public enum ScreenOrientation { FULL_SENSOR }

	private final BoundedRect camera;

	public EngineOptions(boolean fullscreen, ScreenOrientation orientation, ScreenResolutionPolicy policy,
			BoundedRect camera) {
		this.camera = camera;
	}

	/** setWakeLockOptions */
	public EngineOptions a(WakeLockOptions wakeLockOptions) {
		return this;
	}

	public BoundedRect getCamera() {
		return camera;
	}
}
