/*
 * Exercises the menu's interactive parts. These are the sound switch and its analytics event, and
 * the curtain, whose drags swap the best score for the totals. Then come the fridge magnets, whose
 * drags are held inside bounds, and the cactus, which vibrates. glide feeds a drag as many small
 * moves, so a magnet follows the finger the whole way.
 */
package com.zalremex.hungrybugs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.zalremex.hungrybugs.managers.GameMusicManager;

import java.util.List;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MenuExtrasTest {
	// The menu's toys: the sound switch, the curtain with the totals, the fridge magnets' bounds, the cactus, analytics
	@Test
	public void menuToysWork() {
		Play.start();
		// Runs 3.5 seconds of app time before the first tap on the sound switch.
		Play.waitFor(3.5f);
		Play.tap(1160, 60);
		assertFalse(Play.prefs().getBoolean("is.music.on"));
		assertFalse(Play.prefs().getBoolean("is.sounds.on"));
		assertFalse(GameMusicManager.music_sound.isPlaying());
		// Turning sounds off logs an analytics event under the GAv2 tag with this label.
		assertTrue(ShadowLog.getLogsForTag("GAv2").stream().anyMatch(l -> l.msg.contains("label=Menu: sounds off")));
		Play.tap(1160, 60);
		assertTrue(Play.prefs().getBoolean("is.music.on"));
		assertTrue(Play.prefs().getBoolean("is.sounds.on"));
		assertTrue(GameMusicManager.music_sound.isPlaying());

		List<String> totals = List.of("Total Score:", "Total Games:", "Average Score:");
		// Pulling the curtain down shows the three totals and hides the best score; pushing it
		// back up reverses that.
		Play.drag(433, 100, 433, 200);
		Play.waitFor(1);
		assertTrue(Play.texts().containsAll(totals));
		assertFalse(Play.texts().contains("Best Score:"));
		Play.drag(433, 350, 433, 250);
		Play.waitFor(1);
		assertTrue(Play.texts().contains("Best Score:"));
		assertTrue(Play.texts().stream().noneMatch(totals::contains));

		// The first magnet, found by its start position, is grabbed 15,20 from its corner and
		// dragged so its corner would reach 685,460. It stops at 825,450, which shows the drag is
		// held inside bounds.
		Sprite first = letterAt(848, 271);
		glide(863, 291, 850, 480, 700, 480);
		assertTrue(first.getX() == 825 && first.getY() == 450);
		// The last magnet would reach 1255,190 by the same grab offset, but it ends at 1150,200.
		Sprite last = letterAt(1112, 274);
		glide(1127, 294, 1127, 210, 1270, 210);
		assertTrue(last.getX() == 1150 && last.getY() == 200);
		assertEquals(1, Play.scene());

		// Tapping the cactus vibrates the device for 200 ms.
		Play.tap(312, 400);
		Vibrator vibrator = (Vibrator) Play.activity.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(200, shadowOf(vibrator).getMilliseconds());
	}

	/**
	 * Matches the position exactly; get throws if no sprite sits there.
	 */
	private Sprite letterAt(float x, float y) {
		return Play.find(Sprite.class).stream().filter(s -> s.getX() == x && s.getY() == y).findFirst().get();
	}

	/** A slow drag along the given points: the finger moves 5 units at a time. */
	private void glide(float... p) {
		Play.touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
		for (int k = 2; k < p.length; k += 2) {
			int steps = (int) (Math.hypot(p[k] - p[k - 2], p[k + 1] - p[k - 1]) / 5);
			for (int i = 1; i <= steps; i++) {
				Play.touch(MotionEvent.ACTION_MOVE, p[k - 2] + (p[k] - p[k - 2]) * i / steps, p[k - 1] + (p[k + 1] - p[k - 1]) * i / steps);
			}
		}
		Play.touch(MotionEvent.ACTION_UP, p[p.length - 2], p[p.length - 1]);
		// Lets the app process the release before positions are read.
		Play.step(50);
	}
}
