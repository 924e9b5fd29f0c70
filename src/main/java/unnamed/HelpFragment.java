package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belmenix.nplayer_1.R;

/**
 * Base help page. onCreateView inflates the shared layout and calls the three setup hooks, which
 * subclasses override to fill in title, text and image.
 */
public class HelpFragment extends Fragment {
/**
 * The fragment's page number, read from the "num" argument.
 */
private int pageNumber;

@Override
public void onResume() {
	super.onResume();
	Logger.debug("FRAGMENT", "OnResume()");
}

/**
 * When creating, retrieve this instance's number from its arguments.
 */
@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Missing arguments give page 0; every page created by HelpPagerAdapter passes 0 anyway.
	pageNumber = getArguments() != null ? getArguments().getInt("num") : 0;
	Logger.debug("FRAGMENT", "OnCreate() with " + pageNumber);
}

/**
 * Inflates the help page layout and fills in its title, text and image.
 */
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	Logger.debug("FRAGMENT", "OnCreateView()");
	
	View tv = inflater.inflate(R.layout.fragment_help_multitouch, container, false);
	
	setupTitle(tv);
	setupText(tv);
	setupImage(tv);
	
	return tv;
}

/**
 * Empty hooks; subclasses call super first, then set their own views.
 */
void setupTitle(View full) {
}

void setupText(View full) {
}

void setupImage(View full) {
}

@Override
public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
	
	Logger.debug("FRAGMENT", "OnActivityCreated()");
}

@Override
public void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
	
	Logger.debug("FRAGMENT", "OnSaveInstanceState()");
}

@Override
public void onDestroy() {
	super.onDestroy();
}
}
