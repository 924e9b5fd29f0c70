package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belmenix.nplayer_1.R;

class VideoTutorialClickListener implements View.OnClickListener {
private final View view;
final HelpWelcomeFragment fragment;

VideoTutorialClickListener(HelpWelcomeFragment fragment, View view) {
	this.fragment = fragment;
	this.view = view;
}

@Override
public void onClick(View v) {
	// Opens the video tutorial page in the browser, with the context of the page view.
	view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(view.getContext().getString(R.string.video_tutorial_url))));
}
}
