/*
 * Checks the game's pause window. The pause button freezes the bug, and resume lets it move again.
 * Restart lays a fresh 19-piece cake with a single bug. Pausing the activity also brings up the
 * window, from which menu returns to scene 1.
 */
package com.zalremex.hungrybugs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalremex.hungrybugs.actors.BaseRoach;
import com.zalremex.hungrybugs.managers.ResourcesManager;
import com.zalremex.hungrybugs.resources.GameResources;
import com.zalremex.hungrybugs.scenes.GameScene;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {
	// The pause button and the activity's pause stop the game; resume, restart and menu act from the pause window
	@Test
	public void pauseResumeRestartAndMenu() {
		Play.start();
		Play.tap(640, 600);
		Sprite window = Play.find(Sprite.class, ((GameResources) ResourcesManager.getInstance().GetResources(2)).imgPauseMenu);
		BaseRoach bug = Play.find(BaseRoach.class).get(0);
		// Waits until a piece has been taken, so the game is under way before pausing.
		assertTrue(Play.waitUntil(() -> GameScene.LAYER_CAKE.getChildCount() < 19, 30));

		Play.tap(1210, 70);
		assertTrue(window.isVisible());
		float x = bug.getX();
		// Two seconds while paused must leave the bug's x unchanged.
		Play.waitFor(2);
		assertEquals(x, bug.getX(), 0);
		assertTrue(bug.m_bRoachPaused);

		Play.tap(490, 505);
		assertFalse(window.isVisible());
		Play.waitFor(1);
		assertFalse(bug.m_bRoachPaused);

		Play.tap(1210, 70);
		// Restart from the pause window.
		Play.tap(640, 505);
		assertFalse(window.isVisible());
		assertEquals(19, GameScene.LAYER_CAKE.getChildCount());
		assertEquals(1, Play.find(BaseRoach.class).size());

		// Pausing the activity itself shows the same window.
		Play.controller.pause();
		assertTrue(window.isVisible());
		Play.controller.resume();
		Play.tap(790, 505);
		assertEquals(1, Play.scene());
	}
}
