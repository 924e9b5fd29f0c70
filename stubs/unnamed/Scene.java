// Stand-in for AndEngine's Entity: a node with position, scale, rotation, colour, z-index, children, update
// handlers and modifiers, all run on each engine tick; there is no draw pass (no GL), so the draw hooks stay empty.
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Scene implements Renderable {
	protected float rotation, rotationCenterX, rotationCenterY;
	float x, y, scale = 1, scaleCenterX, scaleCenterY, red = 1, green = 1, blue = 1;
	int zIndex, mode;
	boolean culling;
	private Renderable parent;
	final List<Renderable> children = new CopyOnWriteArrayList<>();
	final List<IUpdateHandler2> handlers = new CopyOnWriteArrayList<>();
	private final List<EntityModifier> modifiers = new CopyOnWriteArrayList<>();

	public Scene() {
	}

	public Scene(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void attachChild(Renderable child) {
		child.setParent(this);
		children.add(child);
	}

	public void detachChildren() {
		for (Renderable child : children) {
			child.setParent(null);
		}
		children.clear();
	}

	public int getChildCount() {
		return children.size();
	}

	public Renderable getChild(int index) {
		return children.get(index);
	}

	@Override
	public Renderable getParent() {
		return parent;
	}

	@Override
	public void setParent(Renderable parent) {
		this.parent = parent;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getPositionX() {
		return x;
	}

	public float getPositionY() {
		return y;
	}

	/** Position in the root's coordinates (sum of the positions up the tree). */
	float absX() {
		return parent instanceof Scene ? x + ((Scene) parent).absX() : x;
	}

	float absY() {
		return parent instanceof Scene ? y + ((Scene) parent).absY() : y;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setScaleCenter(float x, float y) {
		scaleCenterX = x;
		scaleCenterY = y;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public void setZIndex(int zIndex) {
		this.zIndex = zIndex;
	}

	public void setColor(float red, float green, float blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	public void setCullingEnabled(boolean culling) {
		this.culling = culling;
	}

	public void registerUpdateHandler(IUpdateHandler2 handler) {
		handlers.add(handler);
	}

	public void unregisterUpdateHandler(IUpdateHandler2 handler) {
		handlers.remove(handler);
	}

	public void clearUpdateHandlers() {
		handlers.clear();
	}

	public void registerEntityModifier(EntityModifier modifier) {
		modifiers.add(modifier);
	}

	public void clearModifiers() {
		modifiers.clear();
	}

	/** Handlers (a snapshot: they may unregister themselves), then modifiers (finished ones dropped), then children. */
	@Override
	public void onUpdate(float secondsElapsed) {
		for (IUpdateHandler2 handler : handlers) {
			handler.onUpdate(secondsElapsed);
		}
		for (EntityModifier modifier : modifiers) {
			if (modifier.onUpdate(secondsElapsed, this)) {
				modifiers.remove(modifier);
			}
		}
		for (Renderable child : children) {
			child.onUpdate(secondsElapsed);
		}
	}

	/** Sorts the children of the whole subtree by z-index (stable). */
	void sortChildren() {
		children.sort((a, b) -> Integer.compare(a instanceof Scene ? ((Scene) a).zIndex : 0,
				b instanceof Scene ? ((Scene) b).zIndex : 0));
		for (Renderable child : children) {
			if (child instanceof Scene) {
				((Scene) child).sortChildren();
			}
		}
	}

	protected void preDraw(GlState gl, SceneCamera camera) {
	}

	protected void applyRotation(GlState gl) {
	}

	@Override
	public void setMode(int mode) {
		this.mode = mode;
	}

	/** No child scenes are ever set in this stand-in. */
	@Override
	public Renderable getChildScene() {
		return null;
	}

	/** Nothing to redraw without GL. */
	@Override
	public void refresh() {
	}
}
