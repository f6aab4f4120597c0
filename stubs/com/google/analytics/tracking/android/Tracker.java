// Stand-in for Google Analytics v2's Tracker: writes each event to the log instead of sending it.
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {
	static final String TAG = "GAv2";

	private final String m_trackingId;

	Tracker(String trackingId) {
		m_trackingId = trackingId;
	}

	public void sendEvent(String category, String action, String label, Long value) {
		Log.i(TAG, m_trackingId + " event: category=" + category + " action=" + action
				+ " label=" + label + " value=" + value);
	}
}
