// Stand-in for AndEngine's IEntity: a node of the scene tree.
package unnamed;

public interface Renderable {
	Renderable getParent();

	void setParent(Renderable parent);

	void onUpdate(float secondsElapsed);

	void setMode(int mode);

	Renderable getChildScene();

	void refresh();
}
