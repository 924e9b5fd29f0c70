// Stand-in for AndEngine's Camera as the draw hooks name it; BoundedRect is the camera itself.
package unnamed;

public abstract class SceneCamera {
}
