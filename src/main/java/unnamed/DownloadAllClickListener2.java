/*
 * Click handler that calls the shared AlbumArtUtils.showUpdateDbPrompt on the fragment's current
 * activity with false; DownloadMissingClickListener passes true instead.
 */
package unnamed;

import android.view.View;

class DownloadAllClickListener2 implements View.OnClickListener {
private final AlbumArtUtils albumArtUtils;
final HelpAlbumArtFragment fragment;

DownloadAllClickListener2(HelpAlbumArtFragment fragment, AlbumArtUtils albumArtUtils) {
	this.fragment = fragment;
	this.albumArtUtils = albumArtUtils;
}

@Override
public void onClick(View v) {
	albumArtUtils.showUpdateDbPrompt(fragment.getActivity(), false);
}
}
