// Stand-in for Google Mobile Ads' AdRequest, which Maven Central does not serve: only the members
// this app calls. It carries nothing, as the stand-in AdView serves no ads.
package com.google.android.gms.ads;

public class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";

	public static class Builder {
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
