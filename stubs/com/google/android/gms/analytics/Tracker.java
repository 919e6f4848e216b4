/*
 * Stand-in for Google Analytics' Tracker (an outside service that is not rebuilt here): it sends
 * nothing, and only logs each hit with the screen it was sent for.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

	private String mScreenName;

	public void setScreenName(String screenName) {
		mScreenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Log.i("Tracker", mScreenName + " " + hit);
	}
}
