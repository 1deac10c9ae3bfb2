// Stand-in for Google Mobile Ads' AdView, which Maven Central does not serve: a banner that layouts
// inflate and that shows a placeholder line once loadAd is called. No ad service is reached.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest adRequest) {
		setText("Ad");
	}
}
