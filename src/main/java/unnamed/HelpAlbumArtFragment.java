/*
 * Help page about album art. HelpFragment inflates the shared help layout and calls the three
 * setup hooks, and this class fills them with the album-art title, text and icon. It also reveals
 * the question layout and wires its two download buttons.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmenix.nplayer_1.R;

public class HelpAlbumArtFragment extends HelpFragment {
/**
 * Stores the page number under "num" in the arguments so HelpFragment.onCreate can read it back,
 * also after the fragment is recreated.
 */
public static HelpAlbumArtFragment newInstance(int pageNumber) {
	HelpAlbumArtFragment myFragment = new HelpAlbumArtFragment();
	Logger.debug("FRAGMENT", "newInstance() with ");
	
	Bundle arguments = new Bundle();
	arguments.putInt("num", pageNumber);
	myFragment.setArguments(arguments);
	return myFragment;
}
  
@Override
void setupTitle(View full) {
	super.setupTitle(full);
	TextView tv;
	tv = (TextView) full.findViewById(R.id.help_title);
	tv.setText(getString(R.string.help_albumart_header));
}

@Override
void setupText(View full) {
	super.setupText(full);
	TextView tv;
	tv = (TextView) full.findViewById(R.id.help_text);
	tv.setText(getString(R.string.help_albumart_text));
}

@Override
void setupImage(View full) {
	super.setupImage(full);
	
	ImageView iv;
	iv = (ImageView) full.findViewById(R.id.help_image);
	iv.setImageResource(R.drawable.default_icon_b_mini);
	
	// Only this help page makes the question layout visible.
	RelativeLayout help_question_layout = (RelativeLayout) full.findViewById(R.id.help_question_layout);
	help_question_layout.setVisibility(View.VISIBLE);
	
	// Both button listeners share this one instance.
	AlbumArtUtils albumArtUtils = new AlbumArtUtils();
	
	Button downloadAll = (Button) full.findViewById(R.id.download_all);
	downloadAll.setOnClickListener(new DownloadAllClickListener2(this, albumArtUtils));
	
	Button downloadMissing = (Button) full.findViewById(R.id.download_missing);
	downloadMissing.setOnClickListener(new DownloadMissingClickListener(this, albumArtUtils));
}

}
