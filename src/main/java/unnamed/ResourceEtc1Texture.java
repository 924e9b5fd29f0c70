/*
 * ETC1 texture read from a .pkm raw Android resource. The constructor checks its inputs, reads the
 * resource into data and then calls the parent's load. Corruption is fatal here, because a
 * packaged resource cannot be regenerated.
 */
package unnamed;

import android.content.res.Resources;
import android.opengl.ETC1Util;

import java.io.IOException;
import java.io.InputStream;

class ResourceEtc1Texture extends Etc1Texture {
	private boolean corruptionReported;

	private Resources resources;
	private int resourceId;
	
	public ResourceEtc1Texture(TextureOptions textureOptions, Resources resources, int resourceId) throws IOException {
		super(textureOptions);
		
		// Resource ID 0 is never a valid Android resource, so it is rejected along with a null
		// Resources.
		if(resources == null || resourceId == 0) {
			throw new IllegalArgumentException("Resource ID is invalid!");
		}
		
		this.resources = resources;
		this.resourceId = resourceId;
		
		this.data = loadEtc1Image();
		
		super.load();
	}
	
	@Override
	protected void onCorrupted() {
		if(!corruptionReported) {
			corruptionReported = true;
			Logger.warning("ErrorState", "The given ETC1 resource is corrupted!");
			throw new RuntimeException("Resource texture = " + resourceId + " is corrupted!");
		}
	}
	
	@Override
	protected ETC1Util.ETC1Texture loadEtc1Image() throws IOException {
		InputStream inputStream = null;
		
		try {
			inputStream = resources.openRawResource(resourceId);
			return ETC1Util.createTexture(inputStream);
		}
		finally {
			StreamUtils.closeQuietly(inputStream);
		}
	}
}
