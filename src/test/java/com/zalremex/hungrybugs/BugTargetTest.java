/*
 * Checks how bugs choose where to go: first with the cake layer emptied, then with three
 * hand-placed pieces, then after being lowered back to their default height. Pieces are plain
 * sprites tagged through their user data and attached to the static cake layer. inCake searches
 * that layer to confirm that a bug's destination is the centre of the piece its tag names. The
 * last step advances each bug with BugCycleTest.run.
 */
package com.zalremex.hungrybugs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalremex.hungrybugs.actors.BaseRoach;
import com.zalremex.hungrybugs.actors.Spider;
import com.zalremex.hungrybugs.actors.muha;
import com.zalremex.hungrybugs.actors.tarakan;
import com.zalremex.hungrybugs.managers.ResourcesManager;
import com.zalremex.hungrybugs.resources.GameResources;
import com.zalremex.hungrybugs.scenes.GameScene;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BugTargetTest {
	/**
	 * Places a piece at height 600 using the level's ltr1_d texture. Its tag is what a bug reports
	 * in DestinationCakeTag after GetNewDestinationCake, and what inCake matches on.
	 */
	static void piece(GameResources res, float x, String tag) {
		Sprite s = new Sprite(x, 600, res.ltr1_d, ResourcesManager.getInstance().vbom);
		s.setUserData(tag);
		GameScene.LAYER_CAKE.attachChild(s);
	}

	/** The bug's destination is the centre of the piece its tag names, and that piece is on the table. */
	static boolean inCake(BaseRoach bug) {
		for (int i = 0; i < GameScene.LAYER_CAKE.getChildCount(); i++) {
			IEntity p = GameScene.LAYER_CAKE.getChildByIndex(i);
			// The first piece whose tag equals the bug's decides the result. A tag that no piece
			// on the layer carries falls through to false, so a bug aimed at a removed piece fails
			// the check.
			if (p.getUserData().equals(bug.DestinationCakeTag)) {
				Sprite s = (Sprite) p;
				// Uses exact float equality: the destination must be the sprite's x plus half its
				// width. For example, a piece at x 300 with a width of 100 would need DestinationX
				// 350.
				return bug.DestinationX == s.getX() + s.getWidth() / 2 && bug.DestinationY == s.getY() + s.getHeight() / 2;
			}
		}
		return false;
	}

	// Rule: bugs aim at the centre of the nearest piece (the spider: any piece), go home with none left, and in state 3 retarget to a piece still there.
	@Test
	public void bugsTargetPiecesOnTheTable() {
		Play.start();
		GameResources res = (GameResources) ResourcesManager.getInstance().GetResources(2);
		VertexBufferObjectManager vbom = ResourcesManager.getInstance().vbom;
		// Empties the layer so that the first round of choices sees no pieces at all.
		GameScene.LAYER_CAKE.detachChildren();
		BaseRoach[] bugs = { new tarakan(-120, 602, res.tarakan, false, null, vbom, true), new tarakan(1300, 602, res.tarakan, false, null, vbom, false),
				new muha(-120, 200, res.muha, false, null, vbom, true), new Spider(640, -140, res.spider, false, null, vbom) };
		for (BaseRoach bug : bugs) {
			bug.GetNewDestinationCake();
		}
		// With no pieces, both roaches switch to going back, the fly keeps its own start point as
		// its destination, and the spider keeps its x with an empty tag.
		assertEquals(BaseRoach.STATE_MOVE_BACK_WITH_CAKE, bugs[0].current_state);
		assertEquals(BaseRoach.STATE_MOVE_BACK_WITH_CAKE, bugs[1].current_state);
		assertEquals(-120, bugs[2].DestinationX, 0);
		assertEquals(200, bugs[2].DestinationY, 0);
		assertEquals(640, bugs[3].DestinationX, 0);
		assertEquals("", bugs[3].DestinationCakeTag);

		piece(res, 600, "middle");
		piece(res, 300, "left");
		piece(res, 900, "right");
		// The nearest tag per bug: the roaches from -120 and 1300 pick the pieces at 300 and 900,
		// and the fly from -120 picks 300. The spider's entry is null because it may take any
		// piece, so only inCake is checked for it.
		String[] nearest = { "left", "right", "left", null };
		for (int i = 0; i < bugs.length; i++) {
			bugs[i].GetNewDestinationCake();
			assertTrue(inCake(bugs[i]));
			if (nearest[i] != null) {
				assertEquals(nearest[i], bugs[i].DestinationCakeTag);
			}
		}
		assertEquals(BaseRoach.STATE_MOVE_TO_CAKE, bugs[0].current_state);

		// Only the three non-spider bugs are checked here. Each is raised 60 above its default
		// height and given a tag that no piece has, then run in the move-down state. It must end
		// near its default height, moving to the cake, and retargeted to a piece still on the
		// layer.
		for (int i = 0; i < 3; i++) {
			BaseRoach bug = bugs[i];
			bug.roachEnabled = true;
			bug.setPosition(bug.getX(), bug.DefaultYposition - 60);
			bug.DestinationCakeTag = "taken";
			bug.current_state = BaseRoach.STATE_MOVE_DOWN_TO_DEFAULT;
			BugCycleTest.run(bug, 2, BaseRoach.STATE_MOVE_DOWN_TO_DEFAULT);
			assertEquals(BaseRoach.STATE_MOVE_TO_CAKE, bug.current_state);
			// Allows 5 units of slack, since the step down need not land exactly on the default
			// height.
			assertTrue(bug.getY() >= bug.DefaultYposition - 5);
			assertTrue(inCake(bug));
		}
	}
}
