// Stand-in: the app's alpha shader program under a second name (joined to AlphaShaderProgram; getInstance is its).
package unnamed;

public class AnimationController extends AlphaShaderProgram {
}
