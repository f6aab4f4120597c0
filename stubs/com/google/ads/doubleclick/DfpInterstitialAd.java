// Stand-in for AdMob's com.google.ads.doubleclick.DfpInterstitialAd: an interstitial that receives an empty ad.
package com.google.ads.doubleclick;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;

public class DfpInterstitialAd implements Ad {
	private final Handler m_mainHandler = new Handler(Looper.getMainLooper());
	private volatile AdListener m_listener;
	private volatile boolean m_bReady;

	public DfpInterstitialAd(Activity activity, String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		m_listener = listener;
	}

	/**
	 * No network: an empty ad is received, reported by onReceiveAd on the main thread after this returns.
	 */
	@Override
	public void loadAd(AdRequest request) {
		m_bReady = false;
		m_mainHandler.post(new Runnable() {
			@Override
			public void run() {
				m_bReady = true;
				AdListener listener = m_listener;
				if (listener != null) {
					listener.onReceiveAd(DfpInterstitialAd.this);
				}
			}
		});
	}

	@Override
	public boolean isReady() {
		return m_bReady;
	}

	/**
	 * Shows a loaded ad once: onPresentScreen and then onDismissScreen on the main thread. Does nothing
	 * while no ad is loaded.
	 */
	public void show() {
		if (!m_bReady) {
			return;
		}
		m_bReady = false;
		m_mainHandler.post(new Runnable() {
			@Override
			public void run() {
				AdListener listener = m_listener;
				if (listener != null) {
					listener.onPresentScreen(DfpInterstitialAd.this);
					listener.onDismissScreen(DfpInterstitialAd.this);
				}
			}
		});
	}
}
