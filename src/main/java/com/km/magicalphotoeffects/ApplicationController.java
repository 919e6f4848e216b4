package com.km.magicalphotoeffects;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

public class ApplicationController extends Application {

	private Tracker mTracker;

	/**
	 * One tracker for the whole app, made on first use.
	 */
	public synchronized Tracker getTracker() {
		if (mTracker == null) {
			mTracker = new Tracker();
		}
		return mTracker;
	}
}
