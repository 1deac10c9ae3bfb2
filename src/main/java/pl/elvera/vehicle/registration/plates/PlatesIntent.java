/*
 * Lists one country's registration plate codes and lets the user filter them and open a map for a
 * chosen entry. onCreate reads countryCode from the launching Intent, binds an empty list to a
 * PlatesAdapter and shows a progress dialog. It then starts a worker thread that runs loadPlates.
 * The worker's getPlates builds Plate objects from three parallel resource arrays for that country
 * and sets countryLocation. The worker then posts returnRes, which fills the adapter and closes
 * the dialog. The fields plates and countryLocation are written on the worker thread and read
 * later on the UI thread. A text watcher feeds the search box into the adapter's filter. An item
 * click checks connectivity and then opens MapsActivity with the plate's location plus the country
 * suffix.
 */
package pl.elvera.vehicle.registration.plates;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import pl.elvera.vehicle.registration.plates.adapter.PlatesAdapter;
import pl.elvera.vehicle.registration.plates.domain.Plate;
import pl.elvera.vehicle.registration.plates.http.ConnectionService;

public class PlatesIntent extends ListActivity {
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
	private ProgressDialog progressDialog = null;
	TypedArray codes;
	TypedArray cities;
	TypedArray locations;
	List<Plate> plates = null;
	PlatesAdapter platesAdapter;
	EditText platesInput;
	TextWatcher filterTextWatcher;
	private Runnable loadPlates;
	private Runnable returnRes;
	int country;
	private AdView adView;
	
	String countryLocation;

	Bundle extra;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plates);
		
		adView = this.findViewById(R.id.adView2);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("YOUR_TEST_DEVICE_ID")
				.build();
		adView.loadAd(adRequest);

		extra = getIntent().getExtras();
		// The value chooses the branch in getPlates; getInt returns 0 when the key is absent, and
		// 0 matches none of the ten constants.
		country = extra.getInt("countryCode");

		ListView lv = getListView();
		lv.setTextFilterEnabled(true);
		plates = new ArrayList<Plate>();
		// The adapter is made before the thread starts, so it holds the still-empty list that
		// loadPlates replaces. returnRes fills it later on the UI thread.
		platesAdapter = new PlatesAdapter(this, R.layout.platesrow, plates);
		platesAdapter.notifyDataSetChanged();
		setListAdapter(platesAdapter);
		// The dialog is indeterminate and cancelable, so Back can close it while the worker keeps
		// loading; returnRes dismisses it when loading ends.
		progressDialog = ProgressDialog.show(PlatesIntent.this, "", getString(R.string.progressMessage), true, true);
		// Both runnables must exist before the Thread below is built, because the Thread keeps the
		// loadPlates reference it is given.
		createLoaderRunnables();

		Thread thread = new Thread(null, loadPlates, "parser");
		thread.start();

		platesInput = findViewById(R.id.platesInput);
		filterTextWatcher = new TextWatcher() {
			public void afterTextChanged(Editable s) {
				// Filter.filter runs on a background thread and publishes its results to the
				// adapter itself. The filtering rules are those of PlatesAdapter's filter.
				platesAdapter.getFilter().filter(s);
				platesAdapter.notifyDataSetChanged();
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		};

		platesInput.addTextChangedListener(filterTextWatcher);

		lv.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The map screen is opened only when ConnectionService reports a connection;
				// otherwise the settings dialog is shown instead.
				if (!ConnectionService.isConnected(PlatesIntent.this)) {
					PlatesIntent.showNoConnectionDialog(PlatesIntent.this);
				} else {
					Intent map = new Intent(PlatesIntent.this, MapsActivity.class);
					// The row is read from the adapter's own plates list, which is the list the
					// visible positions refer to. A location "X" on the Poland screen becomes "X,
					// Poland"; on the UK screen the suffix is empty, so "X" is sent as is.
					map.putExtra("location", platesAdapter.plates.get(position).getLocation() + countryLocation);
					PlatesIntent.this.startActivity(map);
				}
			}
		});

		platesInput.setHint(R.string.searchHint);

	}

	/**
	 * Static so any Context can show it. The positive button opens the wireless settings screen.
	 * The negative button and cancelling only close the dialog.
	 */
	public static void showNoConnectionDialog(final Context context) {
		Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(true);
		builder.setMessage(R.string.connDialogMessage);
		builder.setPositiveButton(R.string.connDialogPositive, new OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));

			}
		});

		builder.setNegativeButton(R.string.connDialogNegative, new OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

			}
		});

		builder.setOnCancelListener(new OnCancelListener() {

			public void onCancel(DialogInterface dialog) {

			}
		});

		builder.show();
	}

	/**
	 * loadPlates runs on the worker thread and only builds the list. returnRes is posted to the UI
	 * thread, which is the only thread that touches the adapter and the progress dialog.
	 */
	private void createLoaderRunnables() {
		loadPlates = new Runnable() {
			@Override
			public void run() {
				// The field now points to the newly built list; the adapter keeps the list object
				// it was given in onCreate.
				plates = getPlates();
				// Runs on ui thread
				runOnUiThread(returnRes);
			}
		};

		returnRes = new Runnable() {
			@Override
			public void run() {
				// Clearing first means a repeated run replaces the rows instead of appending
				// duplicates.
				platesAdapter.clear();
				if (platesAdapter != null && plates.size() > 0) {
					platesAdapter.notifyDataSetChanged();
					for (int i = 0; i < plates.size(); i++) {
						platesAdapter.add(plates.get(i));
					}
					// cloneItems is called only while oriPlates is empty, so that copy is taken
					// once, from the first full load.
					if (platesAdapter.oriPlates.size() == 0) {
						platesAdapter.cloneItems(plates);
					}

				}
				platesAdapter.notifyDataSetChanged();
				progressDialog.dismiss();
			}
		};
		
	}

	/**
	 * Selects the code, city and location arrays for country and records the suffix added to map
	 * queries. It then builds one Plate per index: if codes has 3 entries, Plates are made from
	 * index 0, 1 and 2 of all three arrays.
	 */
	private List<Plate> getPlates() {
		Resources res = getResources();
		List<Plate> platesTmp = new ArrayList<Plate>();

		switch (country) {
		case PlatesIntent.AUSTRIA:
			codes = res.obtainTypedArray(R.array.codeOE);
			cities = res.obtainTypedArray(R.array.cityOE);
			locations = res.obtainTypedArray(R.array.locationOE);
			countryLocation = ", Austria";
			break;
		case PlatesIntent.GERMANY:
			codes = res.obtainTypedArray(R.array.codeDE);
			cities = res.obtainTypedArray(R.array.cityDE);
			locations = res.obtainTypedArray(R.array.locationDE);
			countryLocation = ", Deutschland";
			break;
		case PlatesIntent.POLAND:
			codes = res.obtainTypedArray(R.array.codePL);
			cities = res.obtainTypedArray(R.array.cityPL);
			locations = res.obtainTypedArray(R.array.locationPL);
			countryLocation = ", Poland";
			break;
		case PlatesIntent.SLOVAKIA:
			codes = res.obtainTypedArray(R.array.codeSV);
			cities = res.obtainTypedArray(R.array.citySV);
			locations = res.obtainTypedArray(R.array.locationSV);
			countryLocation = ", Slovakia";
			break;
		case PlatesIntent.SPAIN:
			codes = res.obtainTypedArray(R.array.codeS);
			cities = res.obtainTypedArray(R.array.cityS);
			locations = res.obtainTypedArray(R.array.locationS);
			countryLocation = ", Spain";
			break;
		case PlatesIntent.SWISS:
			codes = res.obtainTypedArray(R.array.codeSW);
			cities = res.obtainTypedArray(R.array.citySW);
			locations = res.obtainTypedArray(R.array.locationSW);
			countryLocation = ", Switzerland";
			break;
		case PlatesIntent.UK:
			codes = res.obtainTypedArray(R.array.codeUK);
			cities = res.obtainTypedArray(R.array.cityUK);
			locations = res.obtainTypedArray(R.array.locationUK);
			countryLocation = "";
			break;
		case PlatesIntent.ITALY:
			codes = res.obtainTypedArray(R.array.codeIT);
			cities = res.obtainTypedArray(R.array.cityIT);
			locations = res.obtainTypedArray(R.array.locationIT);
			countryLocation = ", Italy";
			break;
		case PlatesIntent.RUSSIA:
			codes = res.obtainTypedArray(R.array.codeRU);
			cities = res.obtainTypedArray(R.array.cityRU);
			locations = res.obtainTypedArray(R.array.locationRU);
			countryLocation = ", Russia";
			break;
		case PlatesIntent.NORWAY:
			codes = res.obtainTypedArray(R.array.codeN);
			cities = res.obtainTypedArray(R.array.cityN);
			locations = res.obtainTypedArray(R.array.locationN);
			countryLocation = ", Norway";
			break;
		}

		// The loop is bounded by codes alone, so cities and locations must hold at least as many
		// entries, in matching order.
		for (int i = 0; i < codes.length(); i++) {
			platesTmp.add(new Plate(codes.getString(i), cities.getString(i), locations.getString(i)));
		}
		// Recycling releases the TypedArrays; they must not be read after this, and each call to
		// getPlates obtains fresh ones.
		codes.recycle();
		cities.recycle();
		locations.recycle();

		return platesTmp;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the watcher added in onCreate so the search box no longer drives the adapter's
		// filter after destruction.
		platesInput.removeTextChangedListener(filterTextWatcher);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Requests portrait after each configuration change the activity handles, as
		// PlatesActivity does.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

}
