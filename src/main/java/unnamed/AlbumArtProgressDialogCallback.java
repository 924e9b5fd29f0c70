/*
 * Drives the progress dialog held by AlbumArtUtils from the batch downloader's reports. A null
 * album dismisses the dialog and shows a toast, reaching the total dismisses it, and any other
 * report updates its message, maximum and position.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.common.MusicAlbum;

class AlbumArtProgressDialogCallback implements AlbumArtProgressListener {

	private final Context context;
	final AlbumArtUtils host;

	AlbumArtProgressDialogCallback(AlbumArtUtils host, Context context) {
		
		this.host = host;
		this.context = context;
	}

	@Override
	public void onProgress(int progress, int total, MusicAlbum album) {

		// The downloader reports a null album with no network connection, as 0, 0, null, and also
		// when its list is empty and no album was ever picked.
		if (album == null) {
			AppUtils.dismissDialog(host.progressDialog);
			CustomToast.makeToastWithGravity(context,
					context.getString(R.string.albumartutils_there_is_no_missing_albumarts),
					Toast.LENGTH_LONG, Gravity.BOTTOM).show();

		} else {

			// The final report has progress equal to the album count, e.g. 5 of 5 after albums 0
			// to 4 were started, so the dialog closes.
			if (progress == total) {

				AppUtils.dismissDialog(host.progressDialog);
				
			} else {

				String info = context.getString(R.string.please_wait_this)
						+ context.getString(R.string.albumartutils_album_prefix)
						+ " " + album.albumName;
				host.progressDialog.setMessage(info);
				host.progressDialog.setMax(total);
				host.progressDialog.setProgress(progress);
			}
		}
	}
}
