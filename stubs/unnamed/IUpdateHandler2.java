// Stand-in for AndEngine's IUpdateHandler: called once per engine tick.
package unnamed;

public interface IUpdateHandler2 {
	void onUpdate(float secondsElapsed);

	void reset();
}
