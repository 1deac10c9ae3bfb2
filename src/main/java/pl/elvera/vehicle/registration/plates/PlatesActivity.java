/*
 * Shows the country picker screen. On each creation it compares the current date with a fixed end
 * date: before that date NewAppPopUp counts the launch and may show its dialog, otherwise
 * AppRater.app_launched is called instead. It then requests a banner ad and gives each of the ten
 * flag buttons a click listener. Each listener opens PlatesIntent with an int countryCode extra.
 * PlatesIntent switches on that value to pick the country's code, city and location arrays. The
 * activity returns to portrait orientation after any configuration change it handles itself.
 */
package pl.elvera.vehicle.registration.plates;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PlatesActivity extends Activity {
	/**
	 * These values are sent as countryCode and must match the constants of the same names in
	 * PlatesIntent, whose getPlates switches on them.
	 */
	private static final int	AUSTRIA	= 1;
	private static final int	GERMANY	= 2;
	private static final int	POLAND	= 3;
	private static final int	SLOVAKIA	= 4;
	private static final int	SPAIN	= 5;
	private static final int	SWISS	= 6;
	private static final int	UK	= 7;
	private static final int	ITALY	= 8;
	private static final int	RUSSIA	= 9;
	private static final int	NORWAY	= 10;

	ImageButton austria;
	ImageButton germany;
	ImageButton poland;
	ImageButton slovakia;
	ImageButton spain;
	ImageButton swiss;
	ImageButton uk;
	ImageButton italy;
	ImageButton russia;
	ImageButton norway;

	private AdView adView;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// The pattern is day-month-year, so the literal parsed below must keep that order.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		Date newAppPopUpEndDate = null;
		Date now = new Date();
		// Starts false, so if parsing fails the else branch runs and AppRater is used.
		boolean popUpAcive =false;
		try {
			newAppPopUpEndDate = sdf.parse("05-07-2014");
			// before() is strict: from the end date's first instant onward, popUpAcive is false.
			popUpAcive= now.before(newAppPopUpEndDate);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		// Exactly one of the two prompts runs per onCreate, never both.
		if(popUpAcive){
			NewAppPopUp.app_launched(PlatesActivity.this);
		}else{
			AppRater.app_launched(PlatesActivity.this);
		}
		
		adView = this.findViewById(R.id.adView);
		// The emulator is registered as a test device, so runs there receive test ads.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("YOUR_TEST_DEVICE_ID")
				.build();
		adView.loadAd(adRequest);

		// Every button below follows the same pattern: an explicit Intent to PlatesIntent carrying
		// only the country constant, with nothing else shared between them.
		austria = findViewById(R.id.austria);
		austria.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent plates = new Intent(PlatesActivity.this, PlatesIntent.class);
				// For example, tapping Austria sends countryCode 1, which PlatesIntent maps to the
				// OE arrays and the ", Austria" suffix.
				plates.putExtra("countryCode", AUSTRIA);
				PlatesActivity.this.startActivity(plates);

			}
		});

		germany = findViewById(R.id.germany);
		germany.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent plates = new Intent(PlatesActivity.this, PlatesIntent.class);
				plates.putExtra("countryCode", GERMANY);
				PlatesActivity.this.startActivity(plates);

			}
		});

		italy = findViewById(R.id.italy);
		italy.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent plates = new Intent(PlatesActivity.this, PlatesIntent.class);
				plates.putExtra("countryCode", ITALY);
				PlatesActivity.this.startActivity(plates);

			}
		});

		norway = findViewById(R.id.norway);
		norway.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent plates = new Intent(PlatesActivity.this, PlatesIntent.class);
				plates.putExtra("countryCode", NORWAY);
				PlatesActivity.this.startActivity(plates);
			}
		});

		poland = findViewById(R.id.poland);
		poland.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent plates = new Intent(PlatesActivity.this, PlatesIntent.class);
				plates.putExtra("countryCode", POLAND);
				PlatesActivity.this.startActivity(plates);

			}
		});

		slovakia = findViewById(R.id.slovakia);
		slovakia.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent plates = new Intent(PlatesActivity.this, PlatesIntent.class);
				plates.putExtra("countryCode", SLOVAKIA);
				PlatesActivity.this.startActivity(plates);

			}
		});

		russia = findViewById(R.id.russia);
		russia.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent plates = new Intent(PlatesActivity.this, PlatesIntent.class);
				plates.putExtra("countryCode", RUSSIA);
				PlatesActivity.this.startActivity(plates);
			}
		});

		spain = findViewById(R.id.spain);
		spain.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent plates = new Intent(PlatesActivity.this, PlatesIntent.class);
				plates.putExtra("countryCode", SPAIN);
				PlatesActivity.this.startActivity(plates);
			}
		});

		swiss = findViewById(R.id.swiss);
		swiss.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent plates = new Intent(PlatesActivity.this, PlatesIntent.class);
				plates.putExtra("countryCode", SWISS);
				PlatesActivity.this.startActivity(plates);
			}
		});

		uk = findViewById(R.id.uk);
		uk.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent plates = new Intent(PlatesActivity.this, PlatesIntent.class);
				plates.putExtra("countryCode", UK);
				PlatesActivity.this.startActivity(plates);
			}
		});

	}

	/**
	 * Android calls this only for configuration changes the manifest declares as handled by the
	 * activity; here it requests portrait after each such change.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

}
