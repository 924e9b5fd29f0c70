// Stand-in for AndEngine's Scene (the root node): touch areas, background, scene touch listener. Each touch event is
// offered back to front to the areas that contain it, then, unless one took it, to the scene touch listener.
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ComponentBase extends Scene {
	private final List<RenderTarget> targets = new CopyOnWriteArrayList<>();
	private ZeroPoint background;
	private SceneTouchListener listener;

	/** A new scene is already empty and active. */
	public void init() {
	}

	public void addTarget(RenderTarget target) {
		targets.add(target);
	}

	public void clearTouchAreas() {
		targets.clear();
	}

	public void setBackground(ZeroPoint background) {
		this.background = background;
	}

	public void clearBackground() {
		background = null;
	}

	public void setSceneTouchListener(SceneTouchListener listener) {
		this.listener = listener;
	}

	/** Sorts the tree by z-index. */
	public void prepare() {
		sortChildren();
	}

	/** Resets the update handlers and drops the modifiers. */
	public void resetState() {
		for (IUpdateHandler2 handler : handlers) {
			handler.reset();
		}
		clearModifiers();
	}

	public void dispose() {
		detachChildren();
		clear();
	}

	public void clear() {
	}

	/** Nothing to redraw without GL. */
	public void redraw() {
	}

	public boolean onSceneTouchEvent(TouchEvent event) {
		for (int i = targets.size() - 1; i >= 0; i--) {
			RenderTarget target = targets.get(i);
			if (target.contains(event.getX(), event.getY())) {
				Scene node = (Scene) target;
				if (target.onAreaTouched(event, event.getX() - node.absX(), event.getY() - node.absY())) {
					return true;
				}
			}
		}
		return listener != null && listener.onSceneTouch(this, event);
	}
}
