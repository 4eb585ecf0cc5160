package com.google.android.gms.ads;

import android.content.Context;

// SKELETON: to be filled (issue 7)
public class InterstitialAd {
	public InterstitialAd(Context c) { }
	public void setAdUnitId(String id) { }
	public void loadAd(AdRequest r) { }
	public void setAdListener(AdListener l) { }
	public boolean isLoaded() { return false; }
	public void show() { }
}
