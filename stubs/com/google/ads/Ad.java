// Stand-in for AdMob's com.google.ads.Ad: what every ad of the stand-in SDK can do.
package com.google.ads;

public interface Ad {
	boolean isReady();

	void loadAd(AdRequest request);
}
