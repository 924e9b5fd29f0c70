/*
 * Change-log dialog plus an update check. The constructor builds the dialog text from a fixed list
 * of version headers and change lines and hooks the close button to WhatsNewCloseListener.
 * isApplicationUpdated compares the stored last version code with the installed one and records
 * the installed one on each call.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.widget.Button;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.common.FontTextView;

public class WhatsNewDialog extends Dialog {
	/**
	 * Flat list in which any entry starting with "1." is a version header and every other entry is
	 * a change under the header before it.
	 */
	private static final String[] changeLog = {
		"1.2.7",
		"Added French and German translation",
		"The player should automatically go to the next song after the message: 'The given file cannot be opened'",
		"Fix in albumart directory scanner, albumarts will be restored after reinstallation",
		
		"1.2.6a",
		"Added Spanish translation",
		
		"1.2.5a",
		"Several fixes in the Polish translation",
		"Bug with duplicate lists in the Library fixed",
		
		"1.2.5:",
		"Added Polish translation",
		"Audio now should properly pause/resume when some other app began playing some sounds",
		"Fixed some UI errors on main screen, EQ and library",
		"Minor fixes for tag editor",
		
		"1.2.4:",
		"Added option \"Use better quality album arts\" in advanced options",
		"Added Move To SD (when the app is moved to SD widgets cannot be added)",
		"Minor GUI improvements",
		"Memory improvements",
		"Stability improvements",
		
		"1.2.2:",
		"Stability improvements",
        
        "1.2.0:",
        "Brand new landscape mode",
        "Minor graphic changes accross whole application",
        "Current Queue can now be saved as playlist (available from Playlist menu)",
		};
	
public WhatsNewDialog(Context context) {
	super(context);
	setContentView(R.layout.dialog_what_new);
	setTitle(R.string.dialog_what_new_title);
	setCancelable(true);
	
	FontTextView dialogText = (FontTextView) findViewById(R.id.dialogText);
	
	StringBuilder sb = new StringBuilder();
	for (int i = 0; i < changeLog.length; i++) {
		// A header such as "1.2.2:" becomes a blank line plus the header, and "Stability
		// improvements" becomes "- Stability improvements", so the text starts with a newline.
		if (!changeLog[i].startsWith("1.")) {
			sb.append("- " + changeLog[i] + "\n");
		} else {
			sb.append("\n" + changeLog[i] + "\n");
		}
	}
	dialogText.setText(sb.toString());
	
	Button close = (Button) findViewById(R.id.btnClose);
	close.setOnClickListener(new WhatsNewCloseListener(this));
}

/**
 * The current version code is written before the comparison, so only the first call after an
 * update returns true. A stored 0 means first run and gives false. A failed package lookup also
 * gives false, and nothing is written.
 */
public static boolean isApplicationUpdated(Context context) {
	boolean updated = false;
	try {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		
		PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		
		int lastVersionCode = preferences.getInt(context.getString(R.string.pref_main_last_version), 0);
		
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(context.getString(R.string.pref_main_last_version), info.versionCode);
		editor.commit();		
		
		if (lastVersionCode == 0) { // first run
			return updated;
		} else if (lastVersionCode != info.versionCode) { // app updated
			updated = true;
		}
	} catch (PackageManager.NameNotFoundException nnfe) {
		Logger.error("DialogWhatNew", "NameNotFoundException: " + nnfe);
	}
	Logger.debug("DialogWhatNew", "isApplicationUpdated = " + updated);
	return updated;
}
}
