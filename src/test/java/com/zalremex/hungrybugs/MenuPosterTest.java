/*
 * Checks the menu after it is built. The magnet at 1112,274 uses the imgD2 texture. Moving the
 * chooser to the second box shows its 0/5000 progress. The poster, once it comes to rest at one
 * side, hides when tapped, and it opens the credits window only if the credits ad was the one
 * showing.
 */
package com.zalremex.hungrybugs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zalremex.hungrybugs.managers.ResourcesManager;
import com.zalremex.hungrybugs.resources.CommonRes;
import com.zalremex.hungrybugs.resources.MenuResources;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuPosterTest {
	// MenuScene keeps its resources after CreateTheScene (poster, box locks) and its last magnet is the second D
	@Test
	public void posterComesLocksShowAndLastMagnetIsD2() {
		Play.start();
		CommonRes common = (CommonRes) ResourcesManager.getInstance().GetResources(-2);
		MenuResources menu = (MenuResources) ResourcesManager.getInstance().GetResources(1);
		Sprite d2 = Play.find(Sprite.class).stream().filter(s -> s.getX() == 1112 && s.getY() == 274).findFirst().get();
		assertSame(menu.imgD2, d2.getTextureRegion());

		// Makes at most three right taps, stopping once the imgBox2 sprite is shown.
		for (int i = 0; i < 3 && !Play.shown(Play.find(Sprite.class, common.imgBox2)); i++) {
			Play.tap(973, 656);
			Play.waitFor(0.5f);
		}
		assertTrue(Play.shown(Play.find(Sprite.class, common.imgBox2)));
		// The progress text shows the total score over the box's requirement.
		assertTrue(Play.texts().contains("0/5000"));

		AnimatedSprite poster = Play.find(AnimatedSprite.class, common.imgTarakanPoster);
		// Allows up to 25 seconds for the poster to show, resting at x 0 or 1040.
		assertTrue(Play.waitUntil(() -> Play.shown(poster) && (poster.getX() == 0 || poster.getX() == 1040), 25));
		Sprite whatsUp = Play.find(Sprite.class, menu.imgReclamaWhatsUp);
		Sprite credits = Play.find(Sprite.class, menu.imgReclamaCredits);
		assertTrue(Play.waitUntil(() -> Play.shown(whatsUp) || Play.shown(credits), 5));
		// Which of the two ads is shown decides whether tapping the poster opens the credits
		// window.
		boolean creditsAsked = Play.shown(credits);
		Play.tap(poster.getX() + poster.getWidth() / 2, poster.getY() + poster.getHeight() / 2);
		assertFalse(Play.shown(poster));
		assertEquals(creditsAsked, Play.shown(Play.find(Sprite.class, menu.imgCreditsWnd)));
	}
}
