/*
 * Help page shown at pager position 2. Its title reuses the title_category_queue string, while the
 * text and the help_playlist image are its own, all set through the hooks
 * HelpFragment.onCreateView calls after inflation.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmenix.nplayer_1.R;

public class HelpPlaylistFragment extends HelpFragment {
/**
 * Arguments have to be set before the fragment is attached; the page number travels under "num" to
 * HelpFragment.onCreate.
 */
public static HelpPlaylistFragment newInstance(int pageNumber) {
	HelpPlaylistFragment myFragment = new HelpPlaylistFragment();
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
	tv.setText(getString(R.string.title_category_queue));
}

@Override
void setupText(View full) {
	super.setupText(full);
	TextView tv;
	tv = (TextView) full.findViewById(R.id.help_text);
	tv.setText(getString(R.string.help_playlist_text));
}

@Override
void setupImage(View full) {
	super.setupImage(full);
	ImageView iv;
	iv = (ImageView) full.findViewById(R.id.help_image);
	iv.setImageResource(R.drawable.help_playlist);
}

}
