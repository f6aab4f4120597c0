/*
 * Plays one game to its end by catching the first bug and waiting until the rest of the cake has
 * been carried off. It then checks the game-over window, the stored score statistics, the
 * play-again button, and the best score the menu shows afterwards.
 */
package com.zalremex.hungrybugs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalremex.hungrybugs.actors.BaseRoach;
import com.zalremex.hungrybugs.managers.ResourcesManager;
import com.zalremex.hungrybugs.resources.GameResources;
import com.zalremex.hungrybugs.scenes.GameScene;
import com.zalremex.hungrybugs.utils.Preferences;

import java.util.List;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest {
	// When the last piece is taken the window shows the score and the totals are stored; play again starts anew
	@Test
	public void gameOverStoresTheScoreAndPlayAgainStartsANewGame() {
		// The seeded totals make the additions visible: 100 plus the game's 10 gives 110, and 4
		// games played become 5.
		Play.prefs().setInt("current.user.total.score", 100);
		Play.prefs().setInt("current.user.games.played", 4);
		Play.start();
		Play.tap(640, 600);
		BaseRoach bug = Play.find(BaseRoach.class).get(0);
		// Waits until the bug is inside the visible width, then taps its centre, which is worth 10
		// points.
		assertTrue(Play.waitUntil(() -> bug.getX() > 20 && bug.getX() < 1100, 20));
		Play.tap(bug.getX() + bug.getWidth() / 2, bug.getY() + bug.getHeight() / 2);

		Sprite window = Play.find(Sprite.class, ((GameResources) ResourcesManager.getInstance().GetResources(2)).imgGameOverBkg);
		// Allows up to 300 seconds of app time for every piece to be taken.
		assertTrue(Play.waitUntil(() -> Play.shown(window), 300));
		assertEquals(0, GameScene.LAYER_CAKE.getChildCount());
		List<String> texts = Play.texts();
		assertTrue(texts.toString(), texts.containsAll(List.of("Your score:", "10", "Share", "Play again", "Menu")));
		Preferences prefs = Play.prefs();
		assertEquals(10, prefs.getInt("current.user.score"));
		assertEquals(10, prefs.getInt("current.user.best.score"));
		assertEquals(110, prefs.getInt("current.user.total.score"));
		assertEquals(5, prefs.getInt("current.user.games.played"));

		// Play again hides the window, lays a fresh cake of 19 pieces and resets the score.
		Play.tap(820, 495);
		assertFalse(window.isVisible());
		assertEquals(19, GameScene.LAYER_CAKE.getChildCount());
		assertEquals("[Score: 0]", Play.texts().toString());

		// Two backs return to the menu, which shows the stored best score of 10.
		Play.back();
		Play.back();
		assertEquals("[Best Score:, 10]", Play.texts().toString());
	}
}
