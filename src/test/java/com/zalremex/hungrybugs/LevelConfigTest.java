/*
 * Checks that ReInitLevel, for each of the five cake ids 0 to 4, replaces the configurator's
 * static level tables and speeds with the same 15-level set. Every checked field is first filled
 * with values the level files would not give, so an assert can pass only if ReInitLevel wrote that
 * field.
 */
package com.zalremex.hungrybugs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.zalremex.hungrybugs.managers.ResourcesManager;
import com.zalremex.hungrybugs.utils.GameConfigurator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelConfigTest {
	// Rule: every cake's level file restores the 15 levels and recomputes the speed steps from its speeds.
	@Test
	public void everyCakeRestoresTheLevelsAndSpeedSteps() {
		// Only an activity is supplied to the resources manager, and no scene is started.
		ResourcesManager.prepareManager(null, Robolectric.buildActivity(MainActivity.class).create().get(), null, null, null);
		for (int id = 0; id <= 4; id++) {
			// Resets every checked field before each id, so values written for the previous id
			// cannot make the next id pass.
			GameConfigurator.m_nMaxLevel = 3;
			GameConfigurator.m_nLevelDuration = GameConfigurator.m_nAddtarakanPerLevel = new int[] { 9 };
			GameConfigurator.m_nAddMuhaPerLevel = GameConfigurator.m_nAddSpiderPerLevel = new int[] { 9 };
			GameConfigurator.tarakanSpeedMin = GameConfigurator.muhaSpeedMin = GameConfigurator.spiderSpeedMin = 1;
			GameConfigurator.tarakanSpeedMax = GameConfigurator.muhaSpeedMax = GameConfigurator.spiderSpeedMax = 2;
			// Negative steps cannot match the computed results, so the asserts show that the steps
			// were recomputed.
			GameConfigurator.tarakanSpeedIncreasePerLevel = GameConfigurator.muhaSpeedIncreasePerLevel = -1;
			GameConfigurator.spiderSpeedIncreasePerLevel = -1;
			GameConfigurator.ReInitLevel(id);
			String cake = "cake " + id;
			// m_nMaxLevel is the last index, so it is 14 for 15 levels.
			assertEquals(cake, 14, GameConfigurator.m_nMaxLevel);
			assertArrayEquals(cake, new int[] { 20000, 20000, 20000, 30000, 35000, 35000, 40000, 40000, 40000, 40000, 45000, 45000, 45000, 45000, 50000 }, GameConfigurator.m_nLevelDuration);
			assertArrayEquals(cake, new int[] { 0, 3, 1, 0, 1, 0, 0, 1, 1, 0, 0, 0, 1, 0, 0 }, GameConfigurator.m_nAddtarakanPerLevel);
			assertArrayEquals(cake, new int[] { 0, 0, 1, 1, 0, 1, 1, 1, 0, 1, 1, 0, 0, 1, 1 }, GameConfigurator.m_nAddMuhaPerLevel);
			assertArrayEquals(cake, new int[] { 0, 0, 0, 0, 1, 0, 0, 1, 0, 0, 0, 1, 0, 0, 1 }, GameConfigurator.m_nAddSpiderPerLevel);
			// These steps are derived from the file's speeds and are the same for every cake.
			assertEquals(cake, 25, GameConfigurator.tarakanSpeedIncreasePerLevel);
			assertEquals(cake, 28, GameConfigurator.muhaSpeedIncreasePerLevel);
			assertEquals(cake, 43, GameConfigurator.spiderSpeedIncreasePerLevel);
			assertEquals(cake, 340, GameConfigurator.spiderSpeedMin);
		}
	}
}
