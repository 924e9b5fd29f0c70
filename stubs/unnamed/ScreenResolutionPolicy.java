// Stand-in for AndEngine's FillResolutionPolicy: the render view simply fills what its layout gives it.
package unnamed;

public class ScreenResolutionPolicy {
}
