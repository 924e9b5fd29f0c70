package unnamed;

/**
 * Holds the default animation settings.
 * 
 * 
 */
public class DefaultsHolder {
    /**
     * Default interpolator.
     */
    public static Interpolator defaults = InterpolatorFactory.getDefault();
}
