package com.appbrain;

import android.app.Activity;
import android.content.Context;

// SKELETON: to be filled (issue 7)
public class AppBrain {
	public static void init(Context c) { }
	public static void initApp(Context c) { }
	public static AppBrain getAds() { return new AppBrain(); }
	public boolean showInterstitial(Context c) { return false; }
}
