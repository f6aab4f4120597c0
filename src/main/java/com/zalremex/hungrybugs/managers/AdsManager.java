/*
 * Places ads in the activity, either as a banner view added to a FrameLayout or as a full-screen
 * interstitial, and controls when each one appears. AdsCreate picks the path from its type
 * argument. Banner gravity, unit ID and size must be set through the setters before AdsCreate for
 * them to apply. Interstitial readiness is kept in a volatile flag: onReceiveAd sets it and
 * ShowInterstitial clears it, so each loaded interstitial is shown at most once before another
 * load is requested.
 */
package com.zalremex.hungrybugs.managers;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.zalremex.hungrybugs.MainActivity;
import com.zalremex.hungrybugs.utils.Defs;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.doubleclick.DfpInterstitialAd;

public class AdsManager implements AdListener {

	public static final int ADS_SIMPLE = 0;
	public static final int ADS_INTERSTITIAL = 1;
	
	private int m_nAdsType = ADS_SIMPLE;
	private int m_nAdsGravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
	private String m_AdsAdmobID = "YOUR_BANNER_AD_UNIT_ID";
	private AdSize m_AdSize = Defs.ADS_SIZE;
	
	  // Main Ad View
    private AdView adView;

    private MainActivity m_activity;
    		
    public AdsManager(MainActivity activity, int nAdsManagerType) {
    	m_nAdsType = nAdsManagerType;
    	m_activity = activity;
    }
    
    public void SetGravity(int nGravity) {
    	m_nAdsGravity = nGravity;
    }
    
    public void SetAnotherID(String strID) {
    	m_AdsAdmobID = strID;
    }
    
    public void SetAnotherAdSize(AdSize size) {
    	m_AdSize = size;
    }
    
    /**
     * Returns true only for the two known type constants; any other value creates nothing and
     * returns false.
     */
    public boolean AdsCreate(FrameLayout layout, boolean bDefaultVisibility, int nType) {
    	boolean bRes = false;
    	
    	switch(nType) {
    	case ADS_SIMPLE:
    		CreateSimpleAds(layout, bDefaultVisibility);
    		bRes = true;
    		break;
    		
    	case ADS_INTERSTITIAL:
    		CreateInterstitialAds(layout, bDefaultVisibility);
    		bRes = true;
    		break;
    	}
    	
    	return bRes;
    }
    
    /**
     * Does nothing until the banner exists and reports ready. The visibility change is posted to
     * the UI thread, so callers may use this from any thread.
     */
    public void SetVisible(final boolean bVisible) {
    	if(adView != null && adView.isReady()) {
        	m_activity.runOnUiThread(new Runnable() {
    			@Override
    			public void run() {
		    		if(bVisible) {
		        		if(adView.getVisibility() == View.GONE) {
		        			adView.setVisibility(View.VISIBLE);	
		        		}
		        	} else {
		        		if(adView.getVisibility() == View.VISIBLE) {
		        			adView.setVisibility(View.GONE);
		        		}
		        	}
    			}
    		});
    	}
    }
    
    private void CreateSimpleAds(FrameLayout layout, boolean bDefaultVisibility) {
    	// Built from the current size and unit ID fields, so setter calls made after this do not
    	// change this banner.
    	adView = new AdView(m_activity, m_AdSize, m_AdsAdmobID);
    	adView.refreshDrawableState();
    	
    	if(bDefaultVisibility) {
    		adView.setVisibility(View.VISIBLE);
    	} else {
    		adView.setVisibility(View.GONE);
    	}
    	
    	AdRequest adRequest = new AdRequest();
    	adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
    	adView.loadAd(adRequest);
    	// WRAP_CONTENT keeps the banner at its own size, and the gravity field places it in the
    	// FrameLayout, top-centre by default.
    	FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(
    			FrameLayout.LayoutParams.WRAP_CONTENT,
    			FrameLayout.LayoutParams.WRAP_CONTENT, 
    			m_nAdsGravity);
    	
    	//add the adView
    	layout.addView(adView, adViewLayoutParams);
    }
    
    private void CreateInterstitialAds(FrameLayout layout, boolean bDefaultVisibility) {
    	//create the interstitial with its id
    	try {
	    	adInterstitial = new DfpInterstitialAd(m_activity, "YOUR_INTERSTITIAL_AD_UNIT_ID");

	    	//register events
	    	adInterstitial.setAdListener(this);
			
	    	// Cleared before the request so nothing can be shown until onReceiveAd confirms this
	    	// new load.
	    	bInterstitialReady = false;
	    	//send a request for interstitial
	    	adInterstitial.loadAd(new AdRequest());
    	} catch(Exception ex) {
    	}
    }
    
    private DfpInterstitialAd adInterstitial;
	volatile boolean bInterstitialReady = false;
    
    /**
     * Returns true only when an ad was actually shown. If ads are enabled but none is ready, it
     * posts a fresh load to the UI thread and returns false, so a later call can succeed.
     * Exceptions are swallowed and also give false.
     */
    public boolean ShowInterstitial() {
    	boolean bRes = false;
    	
    	try {
    		if(Defs.ADS_EXIST == true) {
		    	if(bInterstitialReady) {
					adInterstitial.show();
					bInterstitialReady = false;
					bRes = true;
				} else {
					m_activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								adInterstitial.loadAd(new AdRequest());
							} catch(Exception ex) {
							}
						}
					});
				}
    		}
    	} catch(Exception ex) {
    	}
    	
    	return bRes;
    }
    
    @Override
    public void onDismissScreen(Ad ad) {
    }

    @Override
    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
    }

    @Override
    public void onLeaveApplication(Ad ad) {
    }

    @Override
    public void onPresentScreen(Ad ad) {
    }
    
    @Override
    public void onReceiveAd(Ad ad) {
    	// Compared by identity so that only callbacks for the interstitial set the ready flag.
    	if(ad == adInterstitial) {
    		bInterstitialReady = true;
    	}
    }
}
