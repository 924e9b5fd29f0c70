/*
 * Click handler that calls the shared AlbumArtUtils.showUpdateDbPrompt on the fragment's current
 * activity with true; DownloadAllClickListener2 passes false instead.
 */
package unnamed;

import android.view.View;

class DownloadMissingClickListener implements View.OnClickListener {
private final AlbumArtUtils albumArtUtils;
final HelpAlbumArtFragment fragment;
	
DownloadMissingClickListener(HelpAlbumArtFragment fragment, AlbumArtUtils albumArtUtils) {
	this.fragment = fragment;
	this.albumArtUtils = albumArtUtils;
}

@Override
public void onClick(View v) {
	albumArtUtils.showUpdateDbPrompt(fragment.getActivity(), true);
}
}
