/*
 * Drives the menu's box chooser with taps on its arrows. After each move it checks the stored
 * selection, which box sprite sits at the selection spot, which bubble is lit and which arrows
 * show. It then steps to the box with ID 2 and taps it, confirming that a locked box keeps the
 * menu open and reports the points it needs in a toast.
 */
package com.zalremex.hungrybugs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zalremex.hungrybugs.managers.ResourcesManager;
import com.zalremex.hungrybugs.resources.CommonRes;
import com.zalremex.hungrybugs.resources.MenuResources;

import java.util.List;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CakeChoiceTest {
	private List<CommonRes.Boxes> boxes;
	private MenuResources menu;

	// The arrows move the selected box, its bubble and the arrows' visibility; a locked box tells the points it needs
	@Test
	public void arrowsChooseTheBoxAndALockedBoxSaysWhatItNeeds() {
		Play.start();
		// The list of boxes the chooser walks. An index into this list is what the selection
		// preference stores.
		boxes = ((CommonRes) ResourcesManager.getInstance().GetResources(-2)).GetCurrentAvailableBoxes(1);
		menu = (MenuResources) ResourcesManager.getInstance().GetResources(1);
		assertSelected(0);

		for (int i = 1; i < boxes.size(); i++) {
			Play.tap(970, 655);
			// Half a second of app time passes before checking, since the box position is compared
			// exactly.
			Play.waitFor(0.5f);
			assertSelected(i);
		}
		// A tap past the last box leaves the selection on the last box.
		Play.tap(970, 655);
		assertSelected(boxes.size() - 1);

		for (int i = boxes.size() - 2; i >= 0; i--) {
			Play.tap(305, 655);
			Play.waitFor(0.5f);
			assertSelected(i);
		}

		int locked = 0;
		// Counts right-arrow taps until the walk reaches the box with ID 2. It starts from index
		// 0, where the previous loop left the selection.
		while (boxes.get(locked).ID != 2) {
			Play.tap(970, 655);
			locked++;
		}
		Play.waitFor(0.5f);
		Play.tap(640, 600);
		// Scene 1 stays current, so the locked box does not start a game.
		assertEquals(1, Play.scene());
		assertEquals("You should earn 5000 more points", ShadowToast.getTextOfLatestToast());
	}

	private void assertSelected(int index) {
		assertEquals(index, Play.prefs().getInt("box.kitchen.invasion.current.selections"));
		for (int i = 0; i < boxes.size(); i++) {
			Sprite box = Play.find(Sprite.class, boxes.get(i).txtRegion);
			// Only the selected box may be both visible and at 456,545; every other box must fail
			// at least one of those checks.
			assertEquals(i == index, box.isVisible() && box.getX() == 456 && box.getY() == 545);
		}
		// Bubbles are found by texture, and their visibility is compared by index, on the
		// assumption that they are in box order.
		List<Sprite> bubbles = Play.find(Sprite.class).stream().filter(s -> s.getTextureRegion() == menu.imgBubbleActive).toList();
		for (int i = 0; i < bubbles.size(); i++) {
			assertEquals(i == index, bubbles.get(i).isVisible());
		}
		assertEquals(index > 0, Play.find(Sprite.class, menu.imgArrowLeft).isVisible());
		assertEquals(index < boxes.size() - 1, Play.find(Sprite.class, menu.imgArrowRight).isVisible());
		assertFalse(bubbles.isEmpty());
	}
}
