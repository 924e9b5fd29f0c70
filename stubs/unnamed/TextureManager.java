// Stand-in for AndEngine's TextureManager: loads and unloads are queued from any thread and done on the next tick,
// so the owners hear of them after the caller's own region swap; also a name -> texture map.
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextureManager {
	private final List<GlTexture> toLoad = new ArrayList<>(), toUnload = new ArrayList<>();
	private final Map<String, GlTexture> named = new HashMap<>();
	private TextureLoadingListener listener;

	public synchronized void add(GlTexture texture) {
		toUnload.remove(texture);
		if (!texture.loaded && !toLoad.contains(texture)) {
			toLoad.add(texture);
		}
	}

	/** True if it is loaded already (show it now); else it is queued and its owner hears when it is loaded. */
	public synchronized boolean tryAdd(GlTexture texture) {
		if (texture.loaded && !toUnload.contains(texture)) {
			return true;
		}
		add(texture);
		return false;
	}

	public synchronized GlTexture get(String name) {
		return named.get(name);
	}

	public synchronized void put(String name, GlTexture texture) {
		named.put(name, texture);
	}

	public synchronized void unloadTexture(GlTexture texture) {
		toLoad.remove(texture);
		if (texture.loaded && !toUnload.contains(texture)) {
			toUnload.add(texture);
		}
	}

	/** setTextureLoadingListener */
	public void a(TextureLoadingListener listener) {
		this.listener = listener;
	}

	public void updateTextures() {
		List<GlTexture> load, unload;
		synchronized (this) {
			if (toLoad.isEmpty() && toUnload.isEmpty()) {
				return;
			}
			load = new ArrayList<>(toLoad);
			unload = new ArrayList<>(toUnload);
			toLoad.clear();
			toUnload.clear();
		}
		if (!load.isEmpty() && listener != null) {
			listener.onTextureLoadingStarted();
		}
		for (GlTexture texture : load) {
			texture.loaded = true;
			if (texture instanceof TextureAtlas) {
				((TextureAtlas) texture).loadSources();
			}
			if (texture.owner != null) {
				texture.owner.onTextureLoaded(texture);
			}
		}
		for (GlTexture texture : unload) {
			texture.unload();
		}
		if (!load.isEmpty() && listener != null) {
			listener.onTextureLoadingFinished();
		}
	}
}
