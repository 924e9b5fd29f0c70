/*
 * Manages the scene's textures: a background region, an icon, a font, and per-album ETC1 textures
 * cached as .pkm files under external storage. Album art is scaled to a square size picked from
 * preferences, packed to RGB, compressed to ETC1 and written to a file named after a hash of its
 * art path. findMissingTextures lists albums lacking that file and generateMissingTextures writes
 * them in bulk. loadAlbumTextures and loadAlbumTextureNow read the files back, register each
 * texture with the TextureManager under its art path and give it to the album's plane node.
 * releaseResources clears references those methods need.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.opengl.ETC1Util;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Pair;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.common.MusicAlbum;
import com.belmenix.nplayer_1.common.MusicArtist;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedList;
import java.util.List;

import org.andengine.opengl.util.BufferUtils;
import org.andengine.opengl.view.RenderSurfaceView;

/**
 * Texture manager class. 
 */
public class SceneTextureManager {
	
	/**
	 * Cache directory for the generated .pkm files; texturePathFor puts every file name under it.
	 */
	protected static final String albumTexturesPath = Environment.getExternalStorageDirectory() + 
													"/" + "n7player" + "/" + "album_textures" + "/";
	private static File texturesDir = new File(albumTexturesPath);

	/**
	 * These are static, so the size chosen by the latest constructor applies to every instance and
	 * to every buffer sized from it. A 256x256 texture needs 256*256*3 = 196608 RGB bytes.
	 */
	public static int textureWidth = 256, textureHeight = 256;
	
	// Non power of 2 dimensions
	public boolean nonPowerOfTwo = false;
	// Resources
	TextureRegion backgroundTexture;

	// Texture options
	public TextureOptions textureOptions = TextureOptions.DEFAULT;
	
	// Font
	private Font font;
	private TextureRegion iconTexture;
	
	// References
	private RenderSurfaceView renderSurface;
	private TextureManager textureManager;
	private FontLibrary fontLibrary;
	
	public SceneTextureManager(Context context, TextureManager textureManager, FontLibrary fontLibrary){
		this.textureManager = textureManager;
		this.fontLibrary = fontLibrary;
		 
		float density = context.getResources().getDisplayMetrics().density;
		
		if (nonPowerOfTwo) {
			Logger.info("SceneState", "Using non-power of two textures");
			
			textureWidth = (int) (200 * density);
			textureHeight = (int) (200 * density);
		} 
		else {
			Logger.info("SceneState", "Using power of two textures");
			
			// The hq_textures preference picks the size: 512x512 when set, otherwise 256x256.
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			boolean isHqTextures = prefs.getBoolean("hq_textures", false);
			if(isHqTextures){
				textureWidth = 512;
				textureHeight = 512;
			}
			else {
				textureWidth = 256;
				textureHeight = 256;
			}
			Logger.info("SceneState", "Using texture size : " + textureWidth);
		}
		
		// Set texture assets path
		TextureFactory.setAssetBasePath("gfx/");
	}
		
	/**
	 * Deletes every file in the cache directory, so albums are reported by findMissingTextures
	 * again and rebuilt by generateMissingTextures. listFiles returns null when the directory is
	 * absent or unreadable, which ends the call.
	 */
	public static void clearTextureCache(){

		File texturesDir = new File(albumTexturesPath);
		
		if(texturesDir == null && texturesDir.isDirectory()) return;
		
		File[] files = texturesDir.listFiles();
	
		if(files == null) return;

		for(File file : files) {
			file.delete();
		}
	}
	
	/**
	 * The load and generation methods dereference these fields, so this call belongs after the
	 * last of those calls.
	 */
	public void releaseResources(){
		renderSurface = null;
		textureManager  = null;
		fontLibrary = null;
	}
	
	public TextureRegion getIconTexture() {
		return iconTexture;
	}

	public TextureRegion getBackgroundTexture() {
		return backgroundTexture;
	}
	
	public Font getFont(){
		return font;
	}
	
	public void setRenderSurface(RenderSurfaceView surfaceView){
		this.renderSurface = surfaceView;
	}

	/**
	 * Loads static textures from assets and resources.
	 */
	public void loadStaticTextures(Context context){
		iconTexture = loadIconFromResources(context.getResources(), R.raw.default_icon_256);	
			
		
		// Background
		TextureAtlas textureAtlas = new TextureAtlas(1024, 1024);
		backgroundTexture = TextureFactory.createFromAsset(
					textureAtlas, context, "bg_render.png", 0, 0);
		// The listener clears backgroundTexture if this atlas fails to load.
		textureAtlas.setTextureStateListener(new AlbumTextureListener(this));

		textureManager.add(textureAtlas);
	}
	
	/**
	 * Load the textures for Text class(fonts) before rendering texts
	 */
	public void loadFont(Context context){
		TextureAtlas textureAtlas = new TextureAtlas(1024, 1024, TextureOptions.DEFAULT);
		
		// The base path is set before createFromAsset so the font asset resolves under fonts/. The
		// font is then registered with both the texture manager and the font library.
		FontFactory.setAssetBasePath("fonts/");
		font = FontFactory.createFromAsset(textureAtlas, 
				FontCache.getTypeface(context, "Ubuntu-C"), 60, true, android.graphics.Color.WHITE);
		
		textureManager.add(textureAtlas);
		fontLibrary.add(font);
	
	}
	
	/**
	 * Generates a texture from the image at the given path, saves it as a texture file (.pkm)
	 * and loads it to the TextureManager.
	 */
	
	public synchronized void generateAndLoadTexture(Context context, String afn, PlaneSceneNode ps) {
		// This method and generateMissingTextures are both synchronized, so they never write cache
		// files at the same time on one instance. A null path does nothing.
		Logger.debug("SceneState", "generateAndLoadTexture requested. Path = " + afn);
		if(afn != null) {
			FileOutputStream fos = null;
			// The arrays and buffer are sized for one textureWidth x textureHeight image, which is
			// exactly what createScaledBitmap produces below.
			byte[] texture_pixels = new byte[textureWidth * textureHeight * 3];
			int[] pixels = new int[textureWidth * textureHeight];
			ByteBuffer texture_buffer = BufferUtils.a(textureWidth * textureHeight * 3);
			
			File textureFile = new File(texturePathFor(afn));
			
			Bitmap textureBitmap = null, scaledBitmap = null;
	
			try{
				textureBitmap = ArtworkCache.getInstance(context).loadBitmap(afn, textureWidth, textureHeight);
				if (textureBitmap == null) {
					Logger.error("ErrorState", "generateAndLoadTexture ETC1 Texture: Cannot decode bitmap file!");
					// Returning here still runs the finally cleanup, and no file is written.
					return;
				}
				
				scaledBitmap = Bitmap.createScaledBitmap(textureBitmap, textureWidth, textureHeight, true);
				
				// Copy ARGB bitmap to RGB buffer
				copyBitmapToBuffer(scaledBitmap, texture_pixels, pixels, texture_buffer);
				
				// Create image file
				if(!texturesDir.exists()) texturesDir.mkdirs();
				textureFile.createNewFile();
		
				fos = new FileOutputStream(textureFile);
				
				// Pixel size 3 and stride width*3 match the packed RGB layout from
				// copyBitmapToBuffer; at 256 wide the stride is 768 bytes.
				ETC1Util.ETC1Texture etcImage = ETC1Util.compressTexture(texture_buffer, scaledBitmap.getWidth(), scaledBitmap
										.getHeight(), 3, scaledBitmap.getWidth() * 3);
	
				// Write image to cache file
				ETC1Util.writeTexture(etcImage, fos);
	
				if(etcImage != null)
					BufferUtils.a(etcImage.getData());
					
			}
			catch (IOException e) {
				// An IOException is only logged; the read-back below still runs, and it deletes
				// the file if the file cannot be read.
				Logger.info("SceneState", "IOException while generating texture", e);
			}
			finally {
				if(scaledBitmap != null) scaledBitmap.recycle();
				if (textureBitmap != null) textureBitmap.recycle();
				if (texture_buffer != null) BufferUtils.a(texture_buffer);
				StreamUtils.closeQuietly(fos);
			}
			
			Etc1Texture texture = null;
			
	
			try {
				// Reading back the file just written checks it. An invalid or unreadable file is
				// deleted, so findMissingTextures reports it as missing again.
				texture = new FileEtc1Texture(textureOptions, textureFile);
			} 
			catch (IllegalArgumentException e) {
				textureFile.delete();
				Logger.info("SceneState", "Trying to read corrupted texture file from Disk", e);
			} 
			catch (IOException e) {
				textureFile.delete();
				Logger.info("SceneState", "IO Exception durring reading texture file from Disk", e);
			}
			
			if (texture != null) {
				// Add ETC1 texture to parent object
				texture.setOwner(ps);
				textureManager.add(texture);			
			} 
		}
	}
		
		// Load .pkm texture from a raw resource
		private TextureRegion loadIconFromResources(Resources res, int tresId) {

			// Load icon texture
			Etc1Texture etc1IconTexture = null;
			// A failure here is only logged and leaves the texture null, so the method returns a
			// null region and getIconTexture yields null.
			try {
				etc1IconTexture = new ResourceEtc1Texture(textureOptions, res, tresId);
			} 
			catch (IllegalArgumentException e) {
				Logger.info("SceneState", "Trying to read corrupted texture file from Resources", e);
			} 
			catch (IOException e) {
				Logger.info("SceneState", "IO Exception durring reading texture file from Resources", e);
			}
			
			TextureRegion region;
			if (etc1IconTexture != null) {
				// Create region
				region = RegionFactory.extractRegion(etc1IconTexture, 0, 0, etc1IconTexture.getWidth(), 
							etc1IconTexture.getHeight(), false);
				
				// The texture is unloaded and registered with the manager only when a region
				// covering the whole texture was extracted.
				if (region != null) {
					etc1IconTexture.unload();
					textureManager.add(etc1IconTexture);
				}
				else Logger.error("ErrorState", "Load ETC1 Texture from Resource: Cannot extract texture region " +
							"from ETC1 texture!");
			} 
			else region = null;
			

			return region;
		}
		
		/**
		 * Attaches one album's texture to its plane node right away. A texture already stored
		 * under the art path is reused; otherwise the .pkm file is read. Albums without an art
		 * path are ignored.
		 */
		public void loadAlbumTextureNow(Context context, AlbumEntity album){
			if(album == null) {
				Logger.error("ErrorState", "Called loadTextureNow with null album! Ignoring.");
				return;
			}
			
			PlaneSceneNode planeNode = album.getNode();
			
			Etc1Texture tmpTexture;
			
			String afn = AlbumArtCache.getInstance().getAlbumArtPath(context, album.getAlbum(), null);
			if(afn != null){
				// The manager also serves as a cache keyed by art path, so a hit skips reading the
				// file.
				tmpTexture = (Etc1Texture) textureManager.get(afn);
				
				Etc1Texture etc1Texture = null;
				
				if(tmpTexture == null){
					File textureFile = new File(texturePathFor(afn));
					
					try {
						etc1Texture = new FileEtc1Texture(textureOptions, textureFile);
					} 
					catch (IllegalArgumentException e) {
						// Deleting an unreadable file makes findMissingTextures list it again, so
						// the next generation pass rebuilds it.
						textureFile.delete();
						Logger.info("SceneState", "Trying to read corrupted texture file from Disk", e);
					} 
					catch (IOException e) {
						textureFile.delete();
						Logger.info("SceneState", "IO Exception durring reading texture file from Disk", e);
					}
				}
				
				if (etc1Texture != null) {
					// A newly read texture is non-persistent and owned by the node. It is added to
					// the manager and stored under the art path, so later calls hit the cache.
					etc1Texture.setPersistent(false);			
					etc1Texture.setOwner(planeNode);
					
					// Add ETC1 texture to parent object
					textureManager.add(etc1Texture);
					
					textureManager.put(afn, etc1Texture);				
				} 
				
				else if (tmpTexture != null){  
					tmpTexture.setOwner(planeNode);
					
					if(textureManager.tryAdd(tmpTexture))
					{
						planeNode.runAction(tmpTexture, true);
					}
				}
				else Logger.error("ErrorState", "Load all ETC1 Textures: Cannot extract texture region " +
							"from ETC1 texture!");
			}
				
		}
		
		/**
		 * Applies the same per-album logic as loadAlbumTextureNow to each AlbumEntity child of
		 * each artist, walking both lists from the end. Non-album children and flipped nodes are
		 * skipped, and a single render is requested once all are done.
		 */
		public void loadAlbumTextures(Context context, List artists) {
			
			AppUtils.startTimer();
			
			Etc1Texture tmpTexture;
			Etc1Texture etc1Texture;
			
			for(int i=artists.size()-1; i>=0; i--){
				final ArtistItem ai = (ArtistItem) artists.get(i);

				for(int k=ai.getChildCount()-1; k>=0; k--){
					Renderable item = ai.getChild(k);
				
					if(item instanceof AlbumEntity ){
						AlbumEntity album = (AlbumEntity) item;
						
						PlaneSceneNode planeNode = album.getNode();
						if(!planeNode.isFlipped()){                                  // Don't reload if flipped!
							File textureFile;
							
							String afn = AlbumArtCache.getInstance().getAlbumArtPath(context, album.getAlbum(), null);
							if(afn != null){
								
								etc1Texture = null;
								
								tmpTexture = (Etc1Texture) textureManager.get(afn);

								if(tmpTexture == null){
									textureFile = new File(texturePathFor(afn));
									
									try {
										etc1Texture = new FileEtc1Texture(textureOptions, textureFile);
									} 
									catch (IllegalArgumentException e) {
										textureFile.delete();
										Logger.info("SceneState", "Trying to read corrupted texture file from Disk", e);
									} 
									catch (IOException e) {
										textureFile.delete();
										Logger.info("SceneState", "IO Exception durring reading texture file from Disk", e);
									}
								}
								
								if (etc1Texture != null) {
									etc1Texture.setPersistent(false);			
									etc1Texture.setOwner(planeNode);
									
									// Add ETC1 texture to parent object
									textureManager.add(etc1Texture);
									
									textureManager.put(afn, etc1Texture);				
								} 
								
								else if (tmpTexture != null){  
									tmpTexture.setOwner(planeNode);
									
									if(textureManager.tryAdd(tmpTexture))
									{
										planeNode.runAction(tmpTexture, true);
									}
								}
								else Logger.error("ErrorState", "Load all ETC1 Textures: Cannot extract texture region " +
											"from ETC1 texture!");
							}
						}
					}
				}
			}
			AppUtils.logElapsedTime("RL : end.");
			SceneState.getInstance().requestRender();
			
		}		
		
		/**
		 * Returns a Pair of album and art path for each album whose art path is known but whose
		 * .pkm file is absent. This list is the input for generateMissingTextures, and a null
		 * artist list gives an empty result.
		 */
		public LinkedList findMissingTextures(Context context, LinkedList artists){	
			LinkedList missingList = new LinkedList();
			
			// artists might be null if SD card unmounted.
			if(artists != null){			
				MusicAlbum album;
				LinkedList albums;	
				for(int i=0, size1=artists.size(); i<size1; i++){
					 albums = ((MusicArtist)artists.get(i)).artistAlbums;
					
					for(int k=0, size2=albums.size(); k<size2; k++){
						album = (MusicAlbum) albums.get(k);
						
						String afn = AlbumArtCache.getInstance().getAlbumArtPath(context, album, null);
						// Albums with no art path are never listed, because there is nothing to
						// generate from.
						if(afn != null && !new File(texturePathFor(afn)).exists()){
							missingList.add(new Pair<MusicAlbum, String>(album, afn));
						}

					}			
				}

			}
			else Logger.error("ErrorState", "artists == null, propably no SD-card is present.");
			
			return missingList;
		}
		
		
		/**
		 * Writes a .pkm file for each listed pair, reusing one set of pixel buffers for every
		 * item. setRenderSurface must have been called first, because the surface is used at the
		 * end.
		 */
		public synchronized void generateMissingTextures(Context context, LinkedList missingList, TextureGeneratorThread tgThread){	
			// albums might be null if SD card unmounted.
			if(missingList == null){
				Logger.error("ErrorState", "albums == null, propably no SD-card is present.");
				return;
			}
			
			SceneState.getInstance().setRenderMode(0);
			
			AppUtils.startTimer();
			
			FileOutputStream fos = null;
			
			byte[] texture_pixels = new byte[textureWidth * textureHeight * 3];
			int[] pixels = new int[textureWidth * textureHeight];
			
			ByteBuffer texture_buffer = BufferUtils.a(textureWidth * textureHeight * 3);
			
	
			File textureFile;
			
			Bitmap textureBitmap = null, scaledBitmap = null;

			int i=0;
			try {
				for(Pair<MusicAlbum, String> p : (LinkedList<Pair<MusicAlbum, String>>) missingList){
					textureFile = new File(texturePathFor(p.second));
					
				// The check is repeated because generateAndLoadTexture writes to the same paths
				// and may have created the file since the list was built.
				if (!textureFile.exists()) {
						fos = null;
						textureBitmap = null;
						scaledBitmap = null;
						try {
							// Progress counts only items that had no file, and it is sent before
							// decoding, so an item whose bitmap fails to decode is still counted.
							tgThread.sendProgress(i++);
							
							if(p.second != null){
								textureBitmap = ArtworkCache.getInstance(context).loadBitmap(p.second, textureWidth, textureHeight);
								
								if (textureBitmap == null) {	
									continue;
								}
								scaledBitmap = Bitmap.createScaledBitmap(textureBitmap, textureWidth, textureHeight, true);
								
								// Copy ARGB bitmap to RGB buffer
								copyBitmapToBuffer(scaledBitmap, texture_pixels, pixels, texture_buffer);
								
								// Create image file
								if(!texturesDir.exists()) texturesDir.mkdirs();
								textureFile.createNewFile();
								fos = new FileOutputStream(textureFile);
								
								
								
								ETC1Util.ETC1Texture etcImage = ETC1Util.compressTexture(texture_buffer, scaledBitmap.getWidth(), scaledBitmap
										.getHeight(), 3, scaledBitmap.getWidth() * 3);
								// Write image to cache file
								ETC1Util.writeTexture(etcImage, fos);
								
								if(etcImage != null)
									BufferUtils.a(etcImage.getData());
								
								Thread.yield();
							}
	
						} catch (IOException e) {
							Logger.info("SceneState", "IOException while generating texture", e);
						} finally {
							if(scaledBitmap != null) scaledBitmap.recycle();
							if (textureBitmap != null) textureBitmap.recycle();
							StreamUtils.closeQuietly(fos);
							
						}
					}
				}
			}
			finally{
				if (texture_buffer != null) BufferUtils.a(texture_buffer);
			}


			renderSurface.b(1);
			

			AppUtils.logElapsedTime("Texture generation took");
		}	
		
		/**
		 * Names the cache file after the absolute hash of the art path: a hashCode of -42 gives
		 * albumTexturesPath + "42.pkm". Equal paths therefore always map to the same file.
		 */
		private String texturePathFor(String afn){
			return  (albumTexturesPath + Math.abs(afn.hashCode()) + ".pkm");
		}
		
		/**
		 * Packs the ARGB bitmap into RGB bytes and drops alpha: pixel 0xFF336699 becomes 0x33,
		 * 0x66, 0x99 at offsets 3*index to 3*index+2. The buffer is rewound to 0 after the put, so
		 * compressTexture reads from the start and the next call in a loop writes from the start
		 * again.
		 */
		private ByteBuffer copyBitmapToBuffer(Bitmap pBuild, byte[] texture_pixels, int[] pixels,
				ByteBuffer texture_buffer) {
			int width = pBuild.getWidth();
			int height = pBuild.getHeight();
			int index = 0;
			texture_buffer.order(ByteOrder.nativeOrder());
			// The stride equals width, so rows sit back to back in pixels and index = j*width + i.
			pBuild.getPixels(pixels, 0, width, 0, 0, width, height);
			for (int j = 0; j < height; j++) {
				for (int i = 0; i < width; i++) {
					index = (j * width) + i;
					texture_pixels[3 * index] = (byte) ((pixels[index] >> 16) & 0xFF);
					texture_pixels[3 * index + 1] = (byte) ((pixels[index] >> 8) & 0xFF);
					texture_pixels[3 * index + 2] = (byte) ((pixels[index]) & 0xFF);
				}
			}
			texture_buffer.put(texture_pixels);
			texture_buffer.position(0);
			return texture_buffer;
		}
		
}
