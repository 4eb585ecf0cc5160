package com.google.android.gms.ads;

// SKELETON: to be filled (issue 7)
public class AdRequest {
	public static class Builder { public AdRequest build() { return new AdRequest(); } }
}
