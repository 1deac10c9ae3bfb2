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

	/**
	 * Counts launches in the "newAppPopUpPlates" preferences and shows the dialog once the count
	 * reaches LAUNCHES_UNTIL_PROMPT. With the threshold at 1, the dialog shows on every launch
	 * until a button sets "dontshowagainn".
	 */
	public static void app_launched(Context mContext){
		SharedPreferences prefs = mContext.getSharedPreferences("newAppPopUpPlates", 0);
		if (prefs.getBoolean("dontshowagainn", false)) {return;}

		SharedPreferences.Editor editor = prefs.edit();
		// Increment launch counter
		long launch_count = prefs.getLong("launch_counttt", 0) + 1;
		editor.putLong("launch_counttt", launch_count);
		if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
			showNewAppDialog(mContext, editor);
		}

		// Commits the new count. The dialog's buttons reuse this editor and commit again when
		// pressed.
		editor.commit();
	}

	/**
	 * The positive and "no" buttons both set the flag that stops future prompts. "Later" only
	 * closes the dialog, so it returns next launch. Outside touches and back are disabled, so one
	 * of the three buttons must be used.
	 */
	public static void showNewAppDialog(final Context mContext, final SharedPreferences.Editor editor){
		final Dialog dialog = new Dialog(mContext, R.style.FullHeightDialog);
		dialog.setContentView(R.layout.ratedialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		((TextView) dialog.findViewById(R.id.rateText)).setText(R.string.newAppDialogMessage);
		Button b = (Button) dialog.findViewById(R.id.rateRestart);
		b.setText(R.string.newAppDialogPositive);
		b.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v){
				if (editor != null) {
					editor.putBoolean("dontshowagainn", true);
					editor.commit();
				}
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
				dialog.dismiss();
			}
		});

		Button c = (Button) dialog.findViewById(R.id.rateMenu);
		c.setText(R.string.later);
		c.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v){
				dialog.dismiss();
			}
		});

		Button d = (Button) dialog.findViewById(R.id.rateNext);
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
