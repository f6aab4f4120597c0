// Stand-in for Google Analytics v2's GoogleAnalytics: hands out one Tracker per property id.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GoogleAnalytics {
	private static GoogleAnalytics s_instance;

	private final Map<String, Tracker> m_trackers = new HashMap<String, Tracker>();
	private Tracker m_defaultTracker;

	private GoogleAnalytics() {
	}

	/**
	 * This stub ignores the context, which the Google Analytics library keeps for sending hits.
	 */
	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (s_instance == null) {
			s_instance = new GoogleAnalytics();
		}
		return s_instance;
	}

	public synchronized Tracker getTracker(String trackingId) {
		Tracker tracker = m_trackers.get(trackingId);
		if (tracker == null) {
			tracker = new Tracker(trackingId);
			m_trackers.put(trackingId, tracker);
		}
		return tracker;
	}

	public synchronized void setDefaultTracker(Tracker tracker) {
		m_defaultTracker = tracker;
	}
}
