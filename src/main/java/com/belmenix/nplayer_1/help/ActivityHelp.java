/*
 * Sets up a help screen that pages through fragments from a HelpPagerAdapter in a ViewPager, with
 * next and previous buttons. The page-change listener and both button listeners are given this
 * activity. The static accessors return the adapter and pager of a given instance, and both are
 * null until onCreate has run.
 */
package com.belmenix.nplayer_1.help;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.actionbar.ActionBarActivity;

import unnamed.HelpNextClickListener;
import unnamed.HelpPageChangeListener;
import unnamed.HelpPagerAdapter;
import unnamed.HelpPreviousClickListener;

public class ActivityHelp extends ActionBarActivity  {
	
	private ViewPager helpPager=null;
	private HelpPagerAdapter fragmentAdapter;
	
	public static HelpPagerAdapter getPagerAdapter(ActivityHelp instance) {
		return instance.fragmentAdapter;
	}
	
	public static ViewPager getViewPager(ActivityHelp instance) {
		return instance.helpPager;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		
		fragmentAdapter= new HelpPagerAdapter(
				super.getSupportFragmentManager());
		
		// findViewById only finds the pager after setContentView has inflated activity_help.
		helpPager=(ViewPager) findViewById(R.id.pagerhelp);
		helpPager.setAdapter(fragmentAdapter);
		// Always opens on the first page, even when the activity is recreated.
		helpPager.setCurrentItem(0);
		helpPager.setOnPageChangeListener(new HelpPageChangeListener(this));
		
		Button help_next = (Button) findViewById(R.id.help_next);		
        help_next.setOnClickListener(new HelpNextClickListener(this));
        				
		Button help_prev = (Button) findViewById(R.id.help_prev);		
        help_prev.setOnClickListener(new HelpPreviousClickListener(this));        
        
	}	
	
}
