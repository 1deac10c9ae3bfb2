package pl.elvera.vehicle.registration.plates;

import android.content.Context;

public class AppRater{

	private final static int	LAUNCHES_UNTIL_PROMPT = 3;

	/**
	 * Counts launches in the "appRaterPlates" preferences and, from the third on, asks to rate this
	 * app on NewAppPopUp's dialog: rate opens its market page, and rate and "no" stop the prompt.
	 */
	public static void app_launched(Context mContext){
		NewAppPopUp.app_launched(mContext, "appRaterPlates", LAUNCHES_UNTIL_PROMPT, R.string.rateDialogMessage, R.string.rateDialogPositive, mContext.getPackageName());
	}

}
