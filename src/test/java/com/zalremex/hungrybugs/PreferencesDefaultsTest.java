/*
 * Checks that a Preferences object read through Play.prefs() returns fixed defaults for keys never
 * stored and 0 for an unknown int key, and that it then sees values written directly into the
 * shared preferences file named in the test.
 */
package com.zalremex.hungrybugs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalremex.hungrybugs.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesDefaultsTest {
	// Rule: unset keys give the defaults the app relies on; a value stored in the app's file wins.
	@Test
	public void defaultsUntilAValueIsStored() {
		Preferences p = Play.prefs();
		assertEquals(3, p.getInt(Preferences.ADS_PARAM));
		assertTrue(p.getBoolean(Preferences.IS_MUSIC_ON));
		assertEquals(7, p.getInt(Preferences.INTERSTITIAL_INTENSITY));
		assertEquals(7, p.getInt(Preferences.RECLAMA_RATE_IT_APPEARS_ON_EXIT_PERIOD));
		assertEquals(3, p.getInt(Preferences.TUTORIAL_TOTAL_GAMES_SHOW));
		assertEquals("", p.getString(Preferences.CURRENT_USER_NAME));
		assertEquals(0, p.getInt("no.such.key"));
		// Writing through the Android SharedPreferences API instead of through Preferences shows
		// that p does not keep the values it returned above; commit writes at once, so the very
		// next reads see the new values.
		RuntimeEnvironment.getApplication().getSharedPreferences("com.apsgamesolutions.cakedefence", Context.MODE_PRIVATE)
				.edit().putInt(Preferences.ADS_PARAM, 0).putBoolean(Preferences.IS_MUSIC_ON, false).commit();
		assertEquals(0, p.getInt(Preferences.ADS_PARAM));
		assertEquals(false, p.getBoolean(Preferences.IS_MUSIC_ON));
	}
}
