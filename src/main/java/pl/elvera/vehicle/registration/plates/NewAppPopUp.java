/*
 * Counts app launches in SharedPreferences and shows a three-button dialog once the count reaches
 * a threshold, until the user opts out. app_launched reads the opt-out flag, increments the stored
 * count and calls showNewAppDialog, passing the editor it holds. The dialog's buttons write the
 * opt-out flag through that same editor. The count is committed when app_launched returns, before
 * any button is pressed. The public one-argument overload fills in this prompt's preference file,
 * texts and the package in APP_PNAME.
 */
package pl.elvera.vehicle.registration.plates;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class NewAppPopUp{

	private final static String APP_PNAME = "com.world.cup.football.brazil2014";// Package
	// Name
	private final static int	LAUNCHES_UNTIL_PROMPT = 1;

	public static void app_launched(Context mContext){
		app_launched(mContext, "newAppPopUpPlates", LAUNCHES_UNTIL_PROMPT, R.string.newAppDialogMessage, R.string.newAppDialogPositive, APP_PNAME);
	}

	/**
	 * The same launch count and dialog for any prompt: AppRater passes its own preferences,
	 * threshold, texts and package.
	 */
	static void app_launched(Context mContext, String prefsName, int launchesUntilPrompt, int message, int positive, String pname){
		SharedPreferences prefs = mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// Once opted out, the method returns before touching the counter, so the count stops
		// growing.
		if (prefs.getBoolean("dontshowagainn", false)) {return;}

		SharedPreferences.Editor editor = prefs.edit();
		// Increment launch counter
		long launch_count = prefs.getLong("launch_counttt", 0) + 1;
		editor.putLong("launch_counttt", launch_count);
		// The test is >=, not ==, so once the threshold is reached the dialog appears on every
		// later launch until the flag is set.
		if (launch_count >= launchesUntilPrompt) {
			showNewAppDialog(mContext, editor, message, positive, pname);
		}

		// Dialog.show does not block, so this commit runs while the dialog is still open and saves
		// the new count.
		editor.commit();
	}

	/**
	 * A null editor is allowed; the buttons then close the dialog without storing the opt-out
	 * flag.
	 */
	public static void showNewAppDialog(final Context mContext, final SharedPreferences.Editor editor, int message, int positive, final String pname){
		final Dialog dialog = new Dialog(mContext, R.style.FullHeightDialog);
		dialog.setContentView(R.layout.ratedialog);
		dialog.setCanceledOnTouchOutside(false);
		// Back and outside touches are ignored, so the dialog closes only through one of its three
		// buttons.
		dialog.setCancelable(false);
		((TextView) dialog.findViewById(R.id.rateText)).setText(message);
		Button b = dialog.findViewById(R.id.rateRestart);
		b.setText(positive);
		b.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v){
				if (editor != null) {
					editor.putBoolean("dontshowagainn", true);
					editor.commit();
				}
				// The store page is opened for pname, which is the package passed by the caller,
				// not this app's own.
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pname)));
				dialog.dismiss();
			}
		});

		Button c = dialog.findViewById(R.id.rateMenu);
		c.setText(R.string.later);
		// Later only dismisses without setting the flag, so the next launch prompts again.
		c.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v){
				dialog.dismiss();
			}
		});

		Button d = dialog.findViewById(R.id.rateNext);
		d.setText(R.string.no);
		d.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v){
				if (editor != null) {
					editor.putBoolean("dontshowagainn", true);
					editor.commit();
				}

				dialog.dismiss();
			}
		});

		dialog.show();
	}

}
