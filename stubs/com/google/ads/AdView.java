// Stand-in for AdMob's com.google.ads.AdView: a banner view that shows nothing and is ready once loaded.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View implements Ad {
	private volatile boolean m_bReady;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	@Override
	public void loadAd(AdRequest request) {
		// No network: an empty ad counts as received at once.
		m_bReady = true;
	}

	@Override
	public boolean isReady() {
		return m_bReady;
	}
}
