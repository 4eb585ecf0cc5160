// Stand-in for the Google Mobile Ads service, not the real SDK: it never loads or shows an ad.
package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for an interstitial ad: never loaded, shows nothing. */
public class InterstitialAd {
	public InterstitialAd(Context context) { }
	public void setAdUnitId(String adUnitId) { }
	public void loadAd(AdRequest request) { }
	public void setAdListener(AdListener listener) { }
	public boolean isLoaded() { return false; }
	public void show() { }
}
