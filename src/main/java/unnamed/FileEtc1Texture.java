/*
 * ETC1 texture read from a .pkm file on disk. The constructor reads the file through loadEtc1Image
 * into data, then calls the parent's load. A corrupted file is deleted so it can be generated
 * again.
 */
package unnamed;

import android.opengl.ETC1Util;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

class FileEtc1Texture extends Etc1Texture {
	/**
	 * Keeps onCorrupted's warning and file deletion to at most once per instance.
	 */
	private boolean corruptionReported;

	private File textureFile;
	
	public FileEtc1Texture(TextureOptions textureOptions, File textureFile) throws IOException {
		super(textureOptions);
		
		if(textureFile == null) {
			throw new IllegalArgumentException("Texture file cannot be null!");
		}
		
		this.textureFile = textureFile;
		this.data = this.loadEtc1Image();
		
		super.load();
	}
	
	@Override
	protected void onCorrupted() {
		if(!corruptionReported) {
			corruptionReported = true;
			Logger.warning("ErrorState", "The given ETC1 texture FILE is corrupted! Destroying & creating once more.");
			textureFile.delete();
		}
	}
	
	@Override
	protected ETC1Util.ETC1Texture loadEtc1Image() throws IOException {
		InputStream inputStream = null;
		
		try {
			inputStream = new FileInputStream(textureFile);
			return ETC1Util.createTexture(inputStream);
		}
		finally {
			StreamUtils.closeQuietly(inputStream);
		}
	}
}
