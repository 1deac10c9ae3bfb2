/*
 * Robolectric tests that drive the app through its screens: the country flags, the Poland plate
 * list and its filter, the map or wireless-settings path for a tapped row, the rating and new-app
 * prompts, and the portrait lock on rotation. Helpers launch the main screen, open Poland and wait
 * for its progress dialog to close, type filter text, and poll the main looper until loading or
 * filtering settles.
 */
package pl.elvera.vehicle.registration.plates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlatesTest {

	@Test
	public void eachFlagOpensItsCountry() {
		Activity main = launch();
		// The ten flags map, in this order, to countryCode 1 through 10, so austria is 1 and
		// norway is 10.
		int[] flags = { R.id.austria, R.id.germany, R.id.poland, R.id.slovakia, R.id.spain, R.id.swiss, R.id.uk, R.id.italy, R.id.russia, R.id.norway };
		for (int i = 0; i < flags.length; i++) {
			main.findViewById(flags[i]).performClick();
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(PlatesIntent.class.getName(), next.getComponent().getClassName());
			assertEquals(i + 1, next.getIntExtra("countryCode", 0));
		}
	}

	@Test
	public void listsTheCountrysPlatesOnceLoaded() {
		ListView list = openPoland().get().getListView();
		// Poland's data has five plates, with WA Warszawa first and GD Gdańsk last.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("WA Warszawa", row(list, 0));
		assertEquals("GD Gdańsk", row(list, 4));
	}

	@Test
	public void filterKeepsCodesStartingWithTheTextInAnyCase() {
		PlatesIntent plates = openPoland().get();
		ListView list = plates.getListView();
		type(plates, "w", 2);
		assertEquals("WA Warszawa", row(list, 0));
		assertEquals("WR Radom", row(list, 1));
		// No Poland code starts with r in either case, so the list empties; empty text then brings
		// all five back.
		type(plates, "R", 0);
		type(plates, "", 5);
	}

	@Test
	public void tappedRowOpensItsMapWhenOnline() {
		PlatesIntent plates = openPoland().get();
		// Typing kr leaves one row, so position 0 is the Kraków plate.
		type(plates, "kr", 1);
		plates.getListView().performItemClick(null, 0, 0);
		Intent map = shadowOf(plates).getNextStartedActivity();
		assertEquals("Kraków, Poland", map.getStringExtra("location"));
		MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, map).setup().get();
		WebView web = (WebView) ((ViewGroup) maps.findViewById(android.R.id.content)).getChildAt(0);
		// Uri.encode turns ó into %C3%B3, the comma into %2C and the space into %20.
		assertEquals("https://maps.google.com/maps?q=Krak%C3%B3w%2C%20Poland", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void tappedRowOfflineOffersWirelessSettings() {
		PlatesIntent plates = openPoland().get();
		ConnectivityManager cm = (ConnectivityManager) plates.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, ConnectionService.isConnected returns false, so the tap shows a
		// dialog instead of the map.
		shadowOf(cm).setActiveNetworkInfo(null);
		plates.getListView().performItemClick(null, 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles the looper so that work posted by the button click runs before the started
		// activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(plates).getNextStartedActivity().getAction());
	}

	@Test
	public void ratingPromptFromTheThirdLaunchUntilRated() {
		launch();
		launch();
		// Two launches stay below the threshold of three, so no dialog has been shown yet.
		assertEquals(0, ShadowDialog.getShownDialogs().size());
		Activity main = launch();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.rateDialogMessage), text(dialog.getWindow().getDecorView(), R.id.rateText));
		dialog.findViewById(R.id.rateRestart).performClick();
		assertEquals("market://details?id=pl.elvera.vehicle.registration.plates", shadowOf(main).getNextStartedActivity().getDataString());
		launch();
		// After rating, the fourth launch adds no dialog, so only the one from the third launch
		// was shown.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void newAppPromptReturnsAfterLaterAndStopsAfterNo() {
		Context context = RuntimeEnvironment.getApplication();
		NewAppPopUp.app_launched(context);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(context.getString(R.string.newAppDialogMessage), text(dialog.getWindow().getDecorView(), R.id.rateText));
		// rateMenu only closes the dialog, so the next call shows it again.
		dialog.findViewById(R.id.rateMenu).performClick();
		assertFalse(dialog.isShowing());
		NewAppPopUp.app_launched(context);
		ShadowDialog.getLatestDialog().findViewById(R.id.rateNext).performClick();
		NewAppPopUp.app_launched(context);
		// The second dialog's rateNext stops the prompt, so the third call shows none and two
		// dialogs remain.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void bothScreensStayPortraitOnRotation() {
		ActivityController<?>[] screens = { Robolectric.buildActivity(PlatesActivity.class).setup(), openPoland() };
		for (ActivityController<?> screen : screens) {
			Configuration landscape = new Configuration(screen.get().getResources().getConfiguration());
			landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
			screen.configurationChange(landscape);
			assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.get().getRequestedOrientation());
		}
	}

	private static Activity launch() {
		return Robolectric.buildActivity(PlatesActivity.class).setup().get();
	}

	private static ActivityController<PlatesIntent> openPoland() {
		Activity main = launch();
		main.findViewById(R.id.poland).performClick();
		ActivityController<PlatesIntent> plates = Robolectric.buildActivity(PlatesIntent.class, shadowOf(main).getNextStartedActivity()).setup();
		// Right after setup, the latest dialog is the progress dialog shown while plates load;
		// once it closes, the list is filled.
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
		return plates;
	}

	private static void type(PlatesIntent plates, String text, int rows) {
		((EditText) plates.findViewById(R.id.platesInput)).setText(text);
		// Waits for the row count because the filter publishes its result later, through the main
		// looper.
		waitFor(() -> plates.getListView().getAdapter().getCount() == rows);
	}

	private static String row(ListView list, int position) {
		// Passes no recycled view, so the adapter inflates a fresh row and the ListView need not
		// be laid out.
		View row = list.getAdapter().getView(position, null, list);
		return text(row, R.id.code) + " " + text(row, R.id.city);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static void waitFor(BooleanSupplier done) {
		// Polls up to 500 times with 10 ms sleeps, about five seconds, and idles the main looper
		// each round so posted results are delivered; the final assert fails the test on timeout.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
