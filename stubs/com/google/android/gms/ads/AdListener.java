// Stand-in for the Google Mobile Ads service, not the real SDK: no ad ever loads here.
package com.google.android.gms.ads;

/** Stand-in for the ad listener; the stand-in InterstitialAd never calls it. */
public abstract class AdListener {
	public void onAdLoaded() { }
}
