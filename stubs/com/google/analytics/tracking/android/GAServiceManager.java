// Stand-in for Google Analytics v2's GAServiceManager: keeps the dispatch period; nothing is ever dispatched.
package com.google.analytics.tracking.android;

import android.util.Log;

public class GAServiceManager {
	private static final GAServiceManager INSTANCE = new GAServiceManager();

	private volatile int m_dispatchPeriod = 1800;

	private GAServiceManager() {
	}

	public static GAServiceManager getInstance() {
		return INSTANCE;
	}

	public void setDispatchPeriod(int seconds) {
		m_dispatchPeriod = seconds;
		Log.i(Tracker.TAG, "dispatch period " + m_dispatchPeriod + " s");
	}
}
