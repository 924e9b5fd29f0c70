package unnamed;

/**
 * Told by the camera when an inertia move ran into a bound (1, 2 horizontal; 5, 6 vertical).
 */
public interface InertiaListener {
	void onBoundsReached(int bound);
}
