/*
 * Keeps the label of the help screen's next button in step with the selected page, so it reads
 * Finish exactly where HelpNextClickListener finishes the activity; scroll events are ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.help.ActivityHelp;

public class HelpPageChangeListener implements ViewPager.OnPageChangeListener {
	final ActivityHelp activityHelp;

	public HelpPageChangeListener(ActivityHelp activityHelp) {
		this.activityHelp = activityHelp;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		Button button = (Button) activityHelp.findViewById(R.id.help_next);
		// The last index is count minus one, so 6 with the adapter's 7 pages.
		if (position == ActivityHelp.getPagerAdapter(activityHelp).getCount() - 1) {
			button.setText(R.string.btn_finish);
		} else {
			button.setText(R.string.btn_next);
		}
	}
}
