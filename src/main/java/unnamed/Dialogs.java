/*
 * Builds and shows the app's dialogs: a one-time storage-location notice, two trial dialogs,
 * Message dialogs, the exit prompt and several single-button alerts. The trial and message dialogs
 * are kept in static fields, so a call made while one is still showing does nothing. The listeners
 * installed on those dialogs set the fields back to null on dismiss or cancel. dismissCount is
 * shared with TrialDismissAdListener, which raises it, and it decides when the trial-expired
 * dialog shows an ad. Default SharedPreferences hold the storage-notice flag, the last back-press
 * time and the exit and minimize settings.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belmenix.common.AutoImageView;
import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.common.FontTextView;
import com.belmenix.nplayer_1.glscreen.Message;

public class Dialogs {
    /**
     * Shared by both trial methods, so at most one trial dialog is up at a time; its dismiss and
     * cancel listeners reset it to null.
     */
    static Dialog trialDialog;
    /**
     * Current message dialog; MessageDialogDismissListener and MessageDialogCancelListener clear
     * it.
     */
    static Dialog messageDialog;
    /**
     * Trial-expired dismissals, raised by TrialDismissAdListener; 0 means none yet, and
     * showTrialExpiredDialog shows an ad on display only then.
     */
    static int dismissCount = 0;

    /**
     * Shows the notice only when the APK path lies outside /data/app and the preference flag is
     * still false.
     */
    public static void showSdWarning(Context context) {
        String sourceDir = context.getApplicationInfo().sourceDir;
        // String.matches needs the whole path to match, hence the trailing .*; for example
        // /data/app/x.apk matches and skips the notice, while any other prefix reaches the flag
        // check.
        if (!sourceDir.matches("^/data/app/.*")) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            boolean warning = prefs.getBoolean("moveToSdWarning", false);
            if (!warning) {
                Builder builder = new Builder(context);
                builder.setMessage(R.string.sd_ints_widget_support);
                builder.setPositiveButton("OK", new DismissClickListener());
                AlertDialog alert = builder.create();
                alert.show();
            }
            // Written on every call that reaches this branch, even when the flag was already true,
            // so the notice appears at most once while the preference lasts.
            prefs.edit().putBoolean("moveToSdWarning", true).commit();
        }
    }

    /**
     * Cancelable trial-ending dialog; fromStore swaps in store-specific text and a go-to-store
     * label on the rate button.
     */
    public static void showTrialDialog(Context context, boolean fromStore) {
        // A dialog that exists but is not showing is replaced by a new one, not reused.
        if (trialDialog == null || !trialDialog.isShowing()) {
            trialDialog = new Dialog(context);

            trialDialog.setContentView(R.layout.dialog_trial_expired);
            trialDialog.setTitle(R.string.title_trial_period);
            trialDialog.setCancelable(true);
            Button btnRate = (Button) trialDialog.findViewById(R.id.btnRate);

            if (fromStore) {
                FontTextView trialText = (FontTextView) trialDialog.findViewById(R.id.dialogText);
                // storeType 1 and 2 each pick a string; any other value leaves the layout's own
                // text.
                if (StoreLauncher.storeType == 1) {
                    trialText.setText(context.getString(R.string.trial_expired_installed));
                } else if (StoreLauncher.storeType == 2) {
                    trialText.setText(context.getString(R.string.trial_expired_installed_samsung));
                }
                btnRate.setText(R.string.btn_go_to_store);
            } else {
                ((TextView) trialDialog.findViewById(R.id.dialogText)).setText(context.getString(R.string.trial_ending));
            }

            btnRate.setOnClickListener(new TrialRateClickListener(context, trialDialog));

            Button btnLater = (Button) trialDialog.findViewById(R.id.btnLater);
            btnLater.setOnClickListener(new TrialLaterDismissListener(trialDialog));

            trialDialog.setOnDismissListener(new TrialDialogDismissListener());
            trialDialog.setOnCancelListener(new TrialDialogCancelListener2());

            trialDialog.show();
        }
    }

    /**
     * Non-cancelable variant that shares trialDialog with showTrialDialog. When an ad is shown,
     * the context is cast to Activity, both here and in TrialDismissAdListener, so it must then be
     * an Activity.
     */
    public static void showTrialExpiredDialog(Context context, boolean fromStore) {
        if (trialDialog == null || !trialDialog.isShowing()) {
            trialDialog = new Dialog(context);

            trialDialog.setContentView(R.layout.dialog_trial_expired);
            trialDialog.setTitle(R.string.title_trial_expired);
            trialDialog.setCancelable(false);
            Button btnRate = (Button) trialDialog.findViewById(R.id.btnRate);

            if (fromStore) {
                FontTextView trialText = (FontTextView) trialDialog.findViewById(R.id.dialogText);
                if (StoreLauncher.storeType == 1) {
                    trialText.setText(context.getString(R.string.trial_expired_installed));
                } else if (StoreLauncher.storeType == 2) {
                    trialText.setText(context.getString(R.string.trial_expired_installed_samsung));
                }
                btnRate.setText(R.string.btn_go_to_store);
            } else {
                // The banner goes into adLayout only on the non-store path, while
                // TrialDismissAdListener removes it from that layout on every dismiss.
                LinearLayout adLayout = (LinearLayout) trialDialog.findViewById(R.id.adLayout);
                AdBanner.addAdToView(adLayout);
                // Shows an ad at once only before any dismissal has been counted; after that
                // TrialDismissAdListener shows one on every third dismissal.
                if (Dialogs.dismissCount == 0) {
                    AdBanner.showAd((Activity)context);
                }
            }

            TextView textView = (TextView) trialDialog.findViewById(R.id.tvTrialExpiredIssues);
            // The text is wrapped in an anchor so it is styled as a link; the click is handled by
            // the listener set on the next line.
            textView.setText(Html.fromHtml("<a href=\"\">" + context.getString(R.string.trialExpiredIssues) + "</a>"));
            textView.setOnClickListener(new TrialIssuesClickListener(context));

            btnRate.setOnClickListener(new TrialStoreClickListener(context, trialDialog));

            Button btnLater = (Button) trialDialog.findViewById(R.id.btnLater);
            btnLater.setOnClickListener(new TrialLaterClickListener(trialDialog));

            // Every close route, including both buttons, runs this listener, so each one removes
            // the banner and feeds dismissCount.
            trialDialog.setOnDismissListener(new TrialDismissAdListener(trialDialog, context));
            trialDialog.setOnCancelListener(new TrialDialogCancelListener());

            trialDialog.show();
        }
    }

    /**
     * Shows one Message at a time; the title, text and image are each hidden when their field is
     * null or empty.
     */
    public static void showMessageDialog(Context context, Message message) {
        if (messageDialog == null || !messageDialog.isShowing()) {
            messageDialog = new Dialog(context);
            
            // requestWindowFeature must be called before setContentView, which is why the title is
            // decided first.
            if (message.bodyTitle == null || message.bodyTitle.equals("")) {
                messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            } else {
                messageDialog.setTitle(message.bodyTitle); 
            }

            messageDialog.setContentView(R.layout.dialog_message);
            messageDialog.setCancelable(true);

            FontTextView dialogText = (FontTextView) messageDialog.findViewById(R.id.dialogText);
            if (message.bodyText == null || message.bodyText.equals("")) {
                dialogText.setVisibility(View.GONE);
            } else {
                dialogText.setText(message.bodyText);
            }

            AutoImageView dialogImg = (AutoImageView) messageDialog.findViewById(R.id.dialogImg);
            if (message.bodyImageUrl == null || message.bodyImageUrl.equals("")) {
                dialogImg.setVisibility(View.GONE);
            } else {
                dialogImg.loadImage(message.bodyImageUrl);

                // The image gets a click handler only with a non-empty link, so
                // MessageImageClickListener is never given a blank primary link.
                if (!(message.bodyImageLink == null || message.bodyImageLink.equals(""))) {
                    dialogImg.setOnClickListener(new MessageImageClickListener(message, context, messageDialog));
                }
            }

            Button btn1 = (Button) messageDialog.findViewById(R.id.btn1);
            // Button visibility follows the buttonPresent flags, not whether the button text is
            // empty.
            if (!message.buttonPresent1) {
                btn1.setVisibility(View.GONE);
            } else {
                btn1.setText(message.buttonText1);

                btn1.setOnClickListener(new MessageButton1ClickListener(message, messageDialog, context));
            }

            Button btn2 = (Button) messageDialog.findViewById(R.id.btn2);
            if (!message.buttonPresent2) {
                btn2.setVisibility(View.GONE);
            } else {
                btn2.setText(message.buttonText2);

                btn2.setOnClickListener(new MessageButton2ClickListener(message, messageDialog, context));
            }

            messageDialog.setOnDismissListener(new MessageDialogDismissListener());
            messageDialog.setOnCancelListener(new MessageDialogCancelListener());

            // show can throw BadTokenException when the window token is no longer valid; the
            // timestamp is then not saved, because it is written only after a successful show.
            try {
                messageDialog.show();

                // One key per message id, e.g. id 42 gives messageToUser42, so each message's
                // last-shown time is stored separately.
                String key = "messageToUser" + message.id;
                PreferenceTimestamps.getInstance().saveCurrentTime(context, key);
            }
            catch(WindowManager.BadTokenException ex) {
                Logger.error("ErrorState", "Unable to add window right now.");
            }
        }
    }
    
    /**
     * disableExitWarning exits at once, and exitDoubleBack needs a second press within 2000 ms;
     * any other value, including the default enableExitWarning, shows a Yes/No prompt.
     */
    public static void showExitDialog(Context context, Activity activity) {
        Builder alert = new AlertDialog.Builder(context);
        
        String exitBehaviour = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.pref_main_exit_behaviour_key),
        		context.getString(R.string.enableExitWarning));

        if (exitBehaviour.equals(context.getString(R.string.disableExitWarning))) {
        	finishOrMinimize(context, activity);
        } else if (exitBehaviour.equals(context.getString(R.string.exitDoubleBack))) {         	
        	long timestamp = PreferenceManager.getDefaultSharedPreferences(context).getLong("back_timestamp", 0);
        	// Example: a press at t=10000 stores 10000; a second press at 11500 gives 1500, which
        	// is not over 2000, so the app exits; one at 12500 gives 2500 and only shows the toast
        	// again. The stored default of 0 makes the first press show the toast.
        	if (System.currentTimeMillis() - timestamp > 2000) {        		
        		CustomToast.makeToast(context, context.getString(R.string.exit_press_back), Toast.LENGTH_SHORT).show();  
        		PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("back_timestamp", System.currentTimeMillis()).commit();        		
        	} else {
        		finishOrMinimize(context, activity);
        	}
        } else {
        	// Not cancelable, so the prompt closes only through Yes or No.
        	alert.setCancelable(false);
        	alert.setMessage(R.string.exit_msg);
        	alert.setPositiveButton(R.string.btn_yes, new ExitConfirmClickListener(context, activity));
        	alert.setNegativeButton(R.string.btn_no, new CancelClickListener2());
        	alert.create().show();        	
        }        
    }
    
    /**
     * Returns the dialog without showing it, as the three create methods below also do; callers
     * must call show.
     */
    public static AlertDialog createHelpDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.help_welcome_text_full_version));
        builder.setPositiveButton("OK", new OkClickListener());

        return builder.create();
    }

    /**
     * Non-cancelable, so its only way out is OK, which also finishes the given activity.
     */
    public static AlertDialog createSdCardRequiredDialog(Context context, Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage(R.string.sd_card_required);
        builder.setPositiveButton("OK", new FinishActivityClickListener(activity));

        return builder.create();
    }

    /**
     * Non-cancelable notice whose OK button only dismisses it.
     */
    public static AlertDialog createNotCompatibleDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage(R.string.not_compatible_reboot);
        builder.setPositiveButton("OK", new RebootOkClickListener());

        return builder.create();
    }

    /**
     * Non-cancelable notice whose OK button only dismisses it.
     */
    public static AlertDialog createInitErrorDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage(R.string.init_error);
        builder.setPositiveButton("OK", new InitErrorOkClickListener());

        return builder.create();
    }
    
    /**
     * Used by the exit paths and by ExitConfirmClickListener. With minimize-on-close on (default
     * off), moveTaskToBack(true) sends the task to the background even if this is not the root
     * activity; otherwise the activity finishes.
     */
    static void finishOrMinimize(Context context, Activity activity) {
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    	if (sp.getBoolean(context.getString(R.string.pref_filter_minimize_on_close), false)) {
    		activity.moveTaskToBack(true);
    	} else {
    		activity.finish();
    	}
    }
}
