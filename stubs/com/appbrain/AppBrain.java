// Stand-in for the AppBrain ad service, not the real SDK: it loads and shows no ads.
package com.appbrain;

import android.content.Context;

/** Stand-in for the AppBrain entry point; every call does nothing. */
public class AppBrain {
	public static void init(Context context) { }
	public static void initApp(Context context) { }
	public static AppBrain getAds() { return new AppBrain(); }
	/** Shows nothing; false tells that no interstitial was shown. */
	public boolean showInterstitial(Context context) { return false; }
}
