/*
 * Runnable that registers the held MainScene as the empty listener of the shared AnimationLoop
 * when run.
 */
package unnamed;

import com.belmenix.nplayer_1.glscreen.MainScene;

public class SceneInitTask implements Runnable {

	final MainScene scene;

	public SceneInitTask(MainScene scene) {
		this.scene = scene;
	}

	@Override
	public void run() {
		AnimationLoop.getInstance().setEmptyListener(scene);
	}
}
