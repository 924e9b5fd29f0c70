/*
 * First help page. It inflates the shared help layout itself instead of using
 * HelpFragment.onCreateView, then fills in the title, the image and a text chosen by paid status
 * and store type. After that it shows the welcome button row and wires the buy and video-tutorial
 * buttons. setupText reads SharedPreferences through getActivity, so the fragment has to be
 * attached when onCreateView runs.
 */
package unnamed;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmenix.nplayer_1.R;

public class HelpWelcomeFragment extends HelpFragment {
public static HelpWelcomeFragment newInstance(int pageNumber) {
	HelpWelcomeFragment myFragment = new HelpWelcomeFragment();
	Logger.debug("FRAGMENT", "newInstance() with ");
	
	Bundle arguments = new Bundle();
	arguments.putInt("num", pageNumber);
	myFragment.setArguments(arguments);
	return myFragment;
}

/**
 * Repeats the base inflate-and-setup sequence, then adds the welcome button row, which only this
 * page makes visible.
 */
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	Logger.debug("FRAGMENT", "OnCreateView()");
	
	View tv = inflater.inflate(R.layout.fragment_help_multitouch, container, false);
	
	setupTitle(tv);
	setupText(tv);
	setupImage(tv);
	
	LinearLayout welcome_buttons = (LinearLayout) tv.findViewById(R.id.welcome_buttons);
	welcome_buttons.setVisibility(View.VISIBLE);
	
	Button buyButton = (Button) tv.findViewById(R.id.btn_buy);
	Button videoButton = (Button) tv.findViewById(R.id.btn_video_tutorial);
	
	// Both listeners get the inflated view rather than the clicked one; BuyClickListener takes its
	// context from it.
	buyButton.setOnClickListener(new BuyClickListener(this, tv));
	videoButton.setOnClickListener(new VideoTutorialClickListener(this, tv));
	
	return tv;
}

@Override
void setupTitle(View full) {
	super.setupTitle(full);
	TextView tv;
	tv = (TextView) full.findViewById(R.id.help_title);
	tv.setText(getString(R.string.help_welcome_header));
}

@Override
void setupText(View full) {
	super.setupText(full);
	
	TextView tv;
	tv = (TextView) full.findViewById(R.id.help_text);
	
	boolean paid_version_flag = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(
			"paid_version_flag", false);
	// The paid flag wins over the store type and also stores _paid_dialog as true. For a storeType
	// other than 1, 2 or 3, the text from the layout stays.
	if (paid_version_flag) {
		tv.setText(getString(R.string.help_welcome_text_full_version));
		PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("_paid_dialog", true).commit();
	} else if (StoreLauncher.storeType == 1) {
		tv.setText(getString(R.string.help_welcome_text));
	} else if (StoreLauncher.storeType == 2) {
		tv.setText(getString(R.string.help_welcome_text_samsung));
	} else if (StoreLauncher.storeType == 3) {
		tv.setText(getString(R.string.help_welcome_text_amazon));
	}
}

@Override
void setupImage(View full) {
	super.setupImage(full);
	
	ImageView iv;
	iv = (ImageView) full.findViewById(R.id.help_image);
	iv.setImageResource(R.drawable.title);
}

}
