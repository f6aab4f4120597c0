/*
 * With 8000 total points stored, walks the chooser right to the box with ID 3 and taps it. It then
 * checks that the game scene starts, the chosen cake is stored, and the cake layer holds that
 * cake's six pieces in a fixed texture order.
 */
package com.zalremex.hungrybugs;

import static org.junit.Assert.assertEquals;

import com.zalremex.hungrybugs.managers.ResourcesManager;
import com.zalremex.hungrybugs.resources.CommonRes;
import com.zalremex.hungrybugs.resources.GameResources;
import com.zalremex.hungrybugs.scenes.GameScene;

import java.util.List;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenBoxTest {
	// Tapping an open box starts the game with that box's cake on the table
	@Test
	public void anOpenBoxStartsTheGameWithItsCake() {
		// 8000 points are enough for the box with ID 3 to start a game.
		Play.prefs().setInt("current.user.total.score", 8000);
		Play.start();
		List<CommonRes.Boxes> boxes = ((CommonRes) ResourcesManager.getInstance().GetResources(-2)).GetCurrentAvailableBoxes(1);
		// Each right tap advances one box; the loop stops on the box with ID 3.
		for (int i = 0; boxes.get(i).ID != 3; i++) {
			Play.tap(970, 655);
		}
		Play.waitFor(0.5f);

		Play.tap(640, 600);
		assertEquals(2, Play.scene());
		assertEquals(3, Play.prefs().getInt("box.kitchen.invasion.current.cake.playing"));
		GameResources game = (GameResources) ResourcesManager.getInstance().GetResources(2);
		assertEquals(6, GameScene.LAYER_CAKE.getChildCount());
		for (int i = 0; i < 6; i++) {
			Sprite piece = (Sprite) GameScene.LAYER_CAKE.getChildByIndex(i);
			// Pieces are checked in child order: candy4 to candy6, then candy1 to candy3.
			assertEquals(List.of(game.candy4, game.candy5, game.candy6, game.candy1, game.candy2, game.candy3).get(i), piece.getTextureRegion());
		}
		assertEquals("[Score: 0]", Play.texts().toString());
	}
}
