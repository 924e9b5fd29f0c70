/*
 * Next-button handler for the help pager: it advances one page, or finishes the help activity when
 * the last page is showing.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.belmenix.nplayer_1.help.ActivityHelp;

public class HelpNextClickListener implements View.OnClickListener {
	final ActivityHelp activityHelp;
	
	public HelpNextClickListener(ActivityHelp activityHelp) {
		this.activityHelp = activityHelp;
	}
	
	@Override
	public void onClick(View v) {
		int position = ActivityHelp.getViewPager(activityHelp).getCurrentItem();
		// With the adapter's 7 pages, position 6 finishes the activity, and position 3 moves to 4.
		if (position == ActivityHelp.getPagerAdapter(activityHelp).getCount() - 1) {
			activityHelp.finish();
		} else {
			ViewPager pager = ActivityHelp.getViewPager(activityHelp);
			pager.setCurrentItem((position + 1) % ActivityHelp.getPagerAdapter(activityHelp).getCount());
		}
	}
}
