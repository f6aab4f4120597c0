/*
 * Launches the game and follows it from the splash scene (0) to the menu scene (1). It then checks
 * that loading has finished, the menu music is playing, and the menu shows only its best-score
 * label and 0. It also checks that none of the splash's three textures is still loaded to
 * hardware.
 */
package com.zalremex.hungrybugs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalremex.hungrybugs.managers.GameMusicManager;
import com.zalremex.hungrybugs.managers.ResourcesManager;
import com.zalremex.hungrybugs.managers.SceneManager;
import com.zalremex.hungrybugs.scenes.SplashScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	// The splash shows while the resources load on their thread, then the menu comes with its music and the splash's textures are unloaded
	@Test
	public void splashGivesWayToTheMenu() {
		Play.launch();
		assertEquals(0, Play.scene());

		// 60 bounds the wait, and the test fails if the menu has not appeared by then.
		assertTrue(Play.waitUntil(() -> Play.scene() == 1, 60));
		assertTrue(ResourcesManager.getInstance().IsResourcesLoaded());
		assertTrue(GameMusicManager.music_sound.isPlaying());
		assertEquals("[Best Score:, 0]", Play.texts().toString());
		SplashScene splash = (SplashScene) SceneManager.getInstance().GetSceneObjectById(0);
		assertFalse(splash.left.getTexture().isLoadedToHardware() || splash.right.getTexture().isLoadedToHardware()
				|| splash.loading.getTexture().isLoadedToHardware());
	}
}
