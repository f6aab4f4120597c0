/*
 * Checks how the menu handles the back key with ads enabled. The banner view sits in the content
 * layout and the interstitial is loaded. The first back shows the rating dialog, because the
 * stored exit counter is 7. The next back shows the interstitial instead of leaving the menu.
 */
package com.zalremex.hungrybugs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;

import com.google.ads.AdView;
import com.google.ads.doubleclick.DfpInterstitialAd;
import com.zalremex.hungrybugs.managers.ResourcesManager;
import com.zalremex.hungrybugs.managers.SceneManager;
import com.zalremex.hungrybugs.scenes.MenuScene;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuBackTest {
	// With ads on, back on the menu first asks for a rating once the period is reached, then shows the interstitial
	@Test
	public void backAsksForARatingThenShowsTheInterstitial() throws Exception {
		// Seeds the exit counter at 7 so the first back reaches the rating period. The counter is
		// reset to 0 once the dialog is shown.
		Play.prefs().setInt("reclama.rate.it.appears.on.exit.times", 7);
		Play.start();
		ViewGroup content = Play.activity.findViewById(android.R.id.content);
		assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(1) instanceof AdView);
		// The interstitial is a private field of the ads object and is read by reflection, so
		// renaming that field breaks this test.
		Field field = ResourcesManager.getInstance().ads.getClass().getDeclaredField("adInterstitial");
		field.setAccessible(true);
		DfpInterstitialAd interstitial = (DfpInterstitialAd) field.get(ResourcesManager.getInstance().ads);
		assertTrue(interstitial.isReady());

		Play.back();
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(rate.isShowing());
		assertEquals("Rate it!", shadowOf(rate).getTitle().toString());
		assertEquals(0, Play.prefs().getInt("reclama.rate.it.appears.on.exit.times"));
		// Declining closes the dialog without showing the ad.
		rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Play.step(100);
		assertFalse(rate.isShowing());
		MenuScene menu = (MenuScene) SceneManager.getInstance().GetCurrentSceneObject();
		assertFalse(menu.m_bAdsShown);

		// The second back shows the interstitial, which is then no longer ready, and the menu
		// stays current.
		Play.back();
		assertTrue(menu.m_bAdsShown);
		assertFalse(interstitial.isReady());
		assertEquals(1, Play.scene());
	}
}
