// Stand-in for AndEngine's ScreenOrientation: the orientation the activity asks for.
package org.andengine.engine.options;

import android.content.pm.ActivityInfo;

public enum ScreenOrientation {
	LANDSCAPE_SENSOR(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

	private final int mActivityOrientation;

	ScreenOrientation(int pActivityOrientation) {
		mActivityOrientation = pActivityOrientation;
	}

	public int getActivityOrientation() { return mActivityOrientation; }
}
