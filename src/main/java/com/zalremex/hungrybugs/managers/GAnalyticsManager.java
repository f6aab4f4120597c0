/*
 * Static wrapper around Google Analytics tracking. startSession and stopSession bracket an
 * activity's lifetime through EasyTracker. GetGAInstance creates the shared tracker, and the Log
 * methods turn UI and scene events into category, action, label and value events. Every call
 * swallows exceptions.
 */
package com.zalremex.hungrybugs.managers;

import com.zalremex.hungrybugs.MainActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

public class GAnalyticsManager {

	private static Tracker m_googleAnalyticsTracker = null;
	
	public static void startSession(MainActivity activity) {
		try{
			// Registers the activity for tracking, then makes queued hits dispatch every 30
			// seconds.
			EasyTracker.getInstance().activityStart(activity);
			// Set dispatch period.
			GAServiceManager.getInstance().setDispatchPeriod(30);
		} catch(Exception ex) {
		}
	}
	
	public static void stopSession(MainActivity activity) {
		try {
			EasyTracker.getInstance().activityStop(activity);
		} catch(Exception ex) {
		}
	}
	
	public static boolean GetGAInstance(MainActivity activity) {
		boolean bRet = false;
		
		try{
			// The tracker is also made the default. The method returns true only if a tracker came
			// back without throwing.
			m_googleAnalyticsTracker = GoogleAnalytics.getInstance(activity).getTracker("UA-XXXXXXXX-X");
			GoogleAnalytics.getInstance(activity).setDefaultTracker(m_googleAnalyticsTracker);
			if(m_googleAnalyticsTracker != null) {
				bRet = true;
			}
		} catch(Exception ex) {
		}
		
		return bRet;
	}
	
	public static void LogButtonClick(String label) {
		MakeTrack("Clicks", "Button", label, 0);
	}
		
	public static void LogCheckBoxClick(String label, boolean value) {
		// The checkbox state is sent as the event value: 1 for checked, 0 for unchecked.
		MakeTrack("Clicks", "CheckBox", label, (value ? 1 : 0));
	}
		
	public static void LogSpecificClick(String action, String label) {
		MakeTrack("Clicks", action, label, 0);
	}
	
	public static void LogSceneEnter(String label) {
		MakeTrack("Scenes", "Enter", label, 0);
	}
	
	public static void LogSceneLeave(String label) {
		MakeTrack("Scenes", "Leave", label, 0);
	}
	
	
    private static void MakeTrack(String category, String action, String label, long value) {
    	try {
	    	// The tracker stays null until GetGAInstance succeeds, so events logged before then
	    	// are silently discarded.
	    	if(m_googleAnalyticsTracker != null) {
		        // May return null if a tracker has not yet been initialized with a
		        // property ID.
		        if (m_googleAnalyticsTracker != null) {
		            // Construct an event that will be sent to Google Analytics.
		        	m_googleAnalyticsTracker.sendEvent(category, action, label, value);
		        }
	    	}
    	} catch(Exception ex) {
    	}
    }
    
}
