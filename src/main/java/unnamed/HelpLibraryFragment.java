/*
 * Help page about the library. HelpFragment inflates the shared help layout and calls setupTitle,
 * setupText and setupImage in that order, and this class overrides them to set the library title
 * and text and the help_library_eq drawable.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmenix.nplayer_1.R;

public class HelpLibraryFragment extends HelpFragment {
/**
 * Passes the page number under "num", the key HelpFragment.onCreate reads.
 */
public static HelpLibraryFragment newInstance(int pageNumber) {
	HelpLibraryFragment myFragment = new HelpLibraryFragment();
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
	tv.setText(getString(R.string.help_library_header));
}

@Override
void setupText(View full) {
	super.setupText(full);
	TextView tv;
	tv = (TextView) full.findViewById(R.id.help_text);
	tv.setText(getString(R.string.help_library_text));
}

@Override
void setupImage(View full) {
	super.setupImage(full);
	ImageView iv; 
	iv = (ImageView) full.findViewById(R.id.help_image);
	iv.setImageResource(R.drawable.help_library_eq);
    
}

}
