/*
 * Previous-button handler that moves the help pager back one page.
 */
package unnamed;

import android.view.View;

import com.belmenix.nplayer_1.help.ActivityHelp;

public class HelpPreviousClickListener implements View.OnClickListener {
	final ActivityHelp activityHelp;
	
	public HelpPreviousClickListener(ActivityHelp activityHelp) {
		this.activityHelp = activityHelp;

	}
		@Override
		public void onClick(View v) {
			int position = ActivityHelp.getViewPager(activityHelp).getCurrentItem();
			// From page 3 this sets 2; from page 0, Java's remainder gives -1 % 7 = -1.
			ActivityHelp.getViewPager(activityHelp).setCurrentItem((position + -1) % ActivityHelp.getPagerAdapter(activityHelp).getCount());
	}

}
