/*
 * Follows the first bug of a new game: a tap that earns points, a missed tap, the bug's trip away
 * with a piece, and its next approach. Cake pieces are identified by the user data of the cake
 * layer's children, which pieces() gathers.
 */
package com.zalremex.hungrybugs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalremex.hungrybugs.actors.BaseRoach;
import com.zalremex.hungrybugs.scenes.GameScene;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InGameTest {
	// A tapped coming bug scores its kind's points, a miss costs the penalty, an untouched bug carries a piece off
	@Test
	public void tapsScoreAndBugsCarryThePiecesOff() {
		Play.start();
		// The tap on the menu starts the game, which lays 19 pieces.
		Play.tap(640, 600);
		assertEquals(19, GameScene.LAYER_CAKE.getChildCount());
		BaseRoach bug = Play.find(BaseRoach.class).get(0);
		assertTrue(bug.isTutorialBug);

		assertTrue(Play.waitUntil(() -> bug.getX() > 20 && bug.getX() < 1100, 20));
		assertEquals(BaseRoach.STATE_MOVE_TO_CAKE, bug.current_state);
		// Tapping the bug's centre scores 10 and puts the bug in the caught state.
		Play.tap(bug.getX() + bug.getWidth() / 2, bug.getY() + bug.getHeight() / 2);
		assertEquals("[Score: 10]", Play.texts().toString());
		assertEquals(BaseRoach.STATE_MOVE_CATCHED, bug.current_state);

		// A tap on the empty table costs 5 points, leaving a score of 5.
		Play.tap(640, 300);
		assertEquals("[Score: 5]", Play.texts().toString());

		assertTrue(Play.waitUntil(() -> bug.current_state == BaseRoach.STATE_MOVE_BACK_WITH_CAKE, 30));
		// The tag of the carried piece. It stays off the layer while the bug holds it as its last
		// child, and after the bug has lost all its children.
		String piece = bug.DestinationCakeTag;
		assertFalse(pieces().contains(piece));
		assertTrue(bug.getChildByIndex(bug.getChildCount() - 1) instanceof Sprite);
		assertTrue(Play.waitUntil(() -> bug.current_state == BaseRoach.STATE_MOVE_TO_CAKE, 30));
		assertEquals(0, bug.getChildCount());
		assertFalse(pieces().contains(piece));
	}

	/**
	 * Returns the tags of the pieces on the cake layer, in child order.
	 */
	private static List<Object> pieces() {
		List<Object> tags = new ArrayList<>();
		for (int i = 0; i < GameScene.LAYER_CAKE.getChildCount(); i++) {
			tags.add(GameScene.LAYER_CAKE.getChildByIndex(i).getUserData());
		}
		return tags;
	}
}
