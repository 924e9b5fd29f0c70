// Stand-in for AndEngine's IOnSceneTouchListener.
package unnamed;

public interface SceneTouchListener {
	boolean onSceneTouch(ComponentBase scene, SceneTouchEvent event);
}
