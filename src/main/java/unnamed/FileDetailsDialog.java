/*
 * Cancelable dialog, titled with the file name, that shows a FileItem's file as an image loaded
 * without the image cache, together with the file size in bytes and the pixel dimensions.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.TextView;

import com.belmenix.common.AutoImageView;
import com.belmenix.nplayer_1.R;

public class FileDetailsDialog extends Dialog {

	public FileDetailsDialog(Context context, FileItem fileItem) {
		super(context);
		
		setContentView(R.layout.filebrowser_details);
		setTitle(fileItem.getFile().getName());
		setCancelable(true);

		TextView info1 = (TextView) findViewById(R.id.filebrowser_details_info1);
		TextView info2 = (TextView) findViewById(R.id.filebrowser_details_info2);
		
		AutoImageView image = (AutoImageView) findViewById(R.id.filebrowser_details_image);
		
		// File.length() returns 0 for a missing file, so a file that has gone shows as 0 bytes.
		info2.setText(getContext().getString(R.string.filedetailsdialog_file_size)  + ": " + fileItem.getFile().length() + " " + getContext().getString(R.string.filedetailsdialog_bytes));
		
		image.setIgnoreCache(true);
		image.loadImage("file:/" + fileItem.getFile().getAbsolutePath());
		
	    // Odczytaj rozmiary obrazka bez wczytywania go
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    // Only the header is parsed, so outWidth and outHeight get the dimensions without
	    // allocating a bitmap; if decoding fails they are -1 and the text reads -1x-1.
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(fileItem.getFile().getAbsolutePath(),options);
	    
	    info1.setText(getContext().getString(R.string.filedetailsdialog_image_size_prefix) + " " + options.outWidth + "x" + options.outHeight + " px");
	}
}
