/*
 * Robolectric test that stores an "ads.param" of 0, starts the game through Play, and checks that
 * the menu scene comes up with only the render surface in its layout, no ads object, and the
 * best-score texts.
 */
package com.zalremex.hungrybugs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.zalremex.hungrybugs.managers.ResourcesManager;

import org.andengine.opengl.view.RenderSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsOffStartTest {
	// With "ads.param" 0 stored the game is built from its layout, without ads, and the menu shows
	@Test
	public void adsParamZeroStartsWithoutAds() {
		Play.prefs().setInt("ads.param", 0);
		Play.start();
		assertEquals(1, Play.scene());
		ViewGroup content = Play.activity.findViewById(android.R.id.content);
		ViewGroup layout = (ViewGroup) content.getChildAt(0);
		// A single child shows that no ad view was added beside the surface.
		assertEquals(1, layout.getChildCount());
		assertTrue(layout.getChildAt(0) instanceof RenderSurfaceView);
		assertEquals(R.id.gameSurfaceView, layout.getChildAt(0).getId());
		assertNull(ResourcesManager.getInstance().ads);
		assertEquals("[Best Score:, 0]", Play.texts().toString());
	}
}
