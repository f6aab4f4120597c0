package com.zalremex.hungrybugs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalremex.hungrybugs.actors.BaseRoach;
import com.zalremex.hungrybugs.actors.Spider;
import com.zalremex.hungrybugs.actors.muha;
import com.zalremex.hungrybugs.actors.tarakan;
import com.zalremex.hungrybugs.managers.ResourcesManager;
import com.zalremex.hungrybugs.resources.GameResources;
import com.zalremex.hungrybugs.scenes.GameScene;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BugCycleTest {
	/** Runs the bug for the given seconds, or less while its state is whileState (-1: any state). */
	static void run(BaseRoach bug, float seconds, int whileState) {
		for (int n = 0; n < seconds * 60 && (whileState < 0 || bug.current_state == whileState); n++) {
			bug.GO(1 / 60f);
			bug.onUpdate(1 / 60f);
		}
	}

	/** Home: back at (or past) its start, on the side it came from. */
	static boolean home(BaseRoach bug) {
		if (bug.m_nType == BaseRoach.TYPE_SPIDER) {
			return bug.getY() <= bug.DefaultYposition;
		}
		return bug.DefaultXposition < 640 ? bug.getX() <= bug.DefaultXposition : bug.getX() >= bug.DefaultXposition;
	}

	// Rule: touched on its way in a bug is caught (5), retreats (4) after the caught animation, and home again heads for a piece (0); a touched carrier (1) keeps its state and drops the piece at home; the spider descends in its piece's column and retreats below y 700.
	@Test
	public void caughtBugsRetreatAndCarriersDropAtHome() {
		Play.start();
		GameResources res = (GameResources) ResourcesManager.getInstance().GetResources(2);
		VertexBufferObjectManager vbom = ResourcesManager.getInstance().vbom;
		GameScene.LAYER_CAKE.detachChildren();
		BugTargetTest.piece(res, 300, "left");
		BugTargetTest.piece(res, 600, "middle");
		BugTargetTest.piece(res, 900, "right");
		Spider spider = new Spider(640, -140, res.spider, false, null, vbom);
		spider.Yspeed = 340;
		BaseRoach[] bugs = { new tarakan(-120, 602, res.tarakan, false, null, vbom, true),
				new tarakan(1300, 602, res.tarakan, false, null, vbom, false),
				new muha(-120, 200, res.muha, false, null, vbom, true), new muha(1300, 200, res.muha, false, null, vbom, false), spider };
		for (BaseRoach bug : bugs) {
			String name = bug.getClass().getSimpleName() + " from " + bug.DefaultXposition;
			bug.roachEnabled = true;
			bug.SetDelay(0.1f);
			bug.GetNewDestinationCake();
			run(bug, 0.5f, -1);
			assertEquals(name, BaseRoach.STATE_MOVE_TO_CAKE, bug.current_state);
			assertFalse(name, home(bug));
			bug.WasTouched();
			bug.DestinationCakeTag = "taken";
			run(bug, 0.2f, -1);
			assertEquals(name, BaseRoach.STATE_MOVE_CATCHED, bug.current_state);
			run(bug, 3, BaseRoach.STATE_MOVE_CATCHED);
			assertEquals(name, BaseRoach.STATE_MOVE_RETREAT, bug.current_state);
			assertFalse(name, home(bug));
			run(bug, 10, BaseRoach.STATE_MOVE_RETREAT);
			assertEquals(name, BaseRoach.STATE_MOVE_TO_CAKE, bug.current_state);
			assertTrue(name, home(bug) && BugTargetTest.inCake(bug));

			run(bug, 0.5f, -1);
			Sprite carried = new Sprite(0, 0, res.ltr1_d, vbom);
			bug.attachChild(carried);
			bug.current_state = BaseRoach.STATE_MOVE_BACK_WITH_CAKE;
			bug.WasTouched();
			assertEquals(name, BaseRoach.STATE_MOVE_BACK_WITH_CAKE, bug.current_state);
			run(bug, 10, BaseRoach.STATE_MOVE_BACK_WITH_CAKE);
			assertEquals(name, BaseRoach.STATE_MOVE_TO_CAKE, bug.current_state);
			assertTrue(name, home(bug) && BugTargetTest.inCake(bug));
			assertNull(name, carried.getParent());
		}
		run(spider, 10, BaseRoach.STATE_MOVE_TO_CAKE);
		assertEquals(BaseRoach.STATE_MOVE_RETREAT, spider.current_state);
		assertTrue(spider.getY() > 700 && spider.getY() < 720);
		assertEquals(spider.DestinationX, spider.getX(), 0);
	}
}
