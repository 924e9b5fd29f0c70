// Stand-in for AndEngine's TextureManager loading listener.
package unnamed;

public interface TextureLoadingListener {
	void onTextureLoadingStarted();

	void onTextureLoadingFinished();
}
