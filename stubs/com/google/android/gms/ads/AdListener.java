package com.google.android.gms.ads;

// SKELETON: to be filled (issue 7)
public abstract class AdListener {
	public void onAdLoaded() { }
}
