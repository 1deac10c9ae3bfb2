package pl.elvera.vehicle.registration.plates;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a map of the "location" extra, which PlatesIntent builds as the place plus its country.
 */
public class MapsActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView map = new WebView(this);
		map.getSettings().setJavaScriptEnabled(true);
		map.setWebViewClient(new WebViewClient());
		setContentView(map);
		map.loadUrl("https://maps.google.com/maps?q=" + Uri.encode(getIntent().getStringExtra("location")));
	}
}
