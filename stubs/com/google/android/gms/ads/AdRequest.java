// Stand-in for the Google Mobile Ads service, not the real SDK: a request that asks for nothing.
package com.google.android.gms.ads;

/** Stand-in for an ad request. */
public class AdRequest {
	public static class Builder {
		public AdRequest build() { return new AdRequest(); }
	}
}
