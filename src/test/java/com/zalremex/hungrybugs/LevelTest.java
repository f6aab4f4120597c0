package com.zalremex.hungrybugs;

import static org.junit.Assert.assertEquals;

import com.zalremex.hungrybugs.actors.BaseRoach;
import com.zalremex.hungrybugs.actors.tarakan;
import com.zalremex.hungrybugs.utils.GameConfigurator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {
	// When a level's time is up, the next level's bugs join the one the game starts with
	@Test
	public void theNextLevelBringsItsBugs() {
		Play.start();
		Play.tap(640, 600);
		Play.waitFor(GameConfigurator.m_nLevelDuration[0] / 1000f - 0.5f);
		assertEquals(1, Play.find(BaseRoach.class).size());

		Play.waitFor(1);
		assertEquals(1 + GameConfigurator.m_nAddtarakanPerLevel[1], Play.find(tarakan.class).size());
		assertEquals(1 + GameConfigurator.m_nAddtarakanPerLevel[1], Play.find(BaseRoach.class).size());
	}
}
