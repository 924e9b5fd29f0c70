/*
 * On click, applies the activity's specials handler to its playlist with the current setting
 * value, then tells the activity it was applied. Every access goes through static accessors on
 * ActivityPlayListSpecials.
 */
package unnamed;

import android.view.View;

import com.belmenix.nplayer_1.fragmentMusicCatalog.ActivityPlayListSpecials;

public class PlayListSpecialsClickListener
implements android.view.View.OnClickListener
{
	final ActivityPlayListSpecials activity;
	
    public PlayListSpecialsClickListener(ActivityPlayListSpecials activity){
        this.activity = activity;
    }

    public void onClick(View view)
    {
        ActivityPlayListSpecials.getSpecialsHandler(this.activity).apply(this.activity, ActivityPlayListSpecials.getPlayList(this.activity), ActivityPlayListSpecials.getSettings(this.activity).getValue());
        ActivityPlayListSpecials.onApplied(this.activity);
    }
}
