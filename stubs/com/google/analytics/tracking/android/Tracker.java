/*
 * Stand-in for Google Analytics v2 Tracker (no registry here serves it): an event is written to
 * the log instead of being sent.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {

	public void sendEvent(String category, String action, String label, Long value) {
		Log.i(EasyTracker.TAG, "sendEvent " + category + " " + action + " " + label + " " + value);
	}
}
