// Stand-in for AndEngine's TouchEvent under a second name (joined to TouchPoint).
package unnamed;

public class SceneTouchEvent extends TouchPoint {
}
