/*
 * Registers three players on a local score server and checks the fridge's leaderboard scene. The
 * checks cover the row order, the highlighted row of the current player, where the fridge's bottom
 * sits, and the advertising parameter stored in preferences. It also checks that a magnet drag
 * does not open the board, and that with the server stopped the scene reports it cannot connect
 * and back returns to the menu.
 */
package com.zalremex.hungrybugs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalremex.hungrybugs.managers.ResourcesManager;
import com.zalremex.hungrybugs.resources.ScoreResources;

import java.net.URL;
import java.util.List;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import scoreserver.ScoreServer;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {
	// The fridge opens the server's table best first with the player's cell marked above the fridge's bottom, not after a magnet drag, nor without a server
	@Test
	public void fridgeShowsTheServersTable() throws Exception {
		// The server takes a free port. The 0 passed here is the advertising parameter, which is
		// later expected in ads.param.
		ScoreServer server = Play.server(0);
		score(server, "Ann", 500);
		score(server, "Bob", 300);
		score(server, "Cid", 900);
		// This name's row is the one that must be highlighted.
		Play.prefs().setString("current.user.name", "Bob");
		Play.start();

		// Dragging a magnet beside the fridge must not switch scenes.
		Play.drag(863, 291, 900, 190);
		Play.waitFor(1);
		assertEquals(1, Play.scene());

		Play.tap(1000, 250);
		assertEquals(3, Play.scene());
		assertTrue(Play.waitUntil(() -> Play.texts().contains("Bob"), 10));
		// Best score first: ranks, names and scores read in drawing order.
		assertEquals(List.of("1", "Cid", "900", "2", "Ann", "500", "3", "Bob", "300"), Play.texts());
		ScoreResources res = (ScoreResources) ResourcesManager.getInstance().GetResources(3);
		List<Sprite> cells = Play.find(Sprite.class).stream().filter(s -> s.getTextureRegion() == res.table_paper).toList();
		assertEquals(3, cells.size());
		Sprite mine = cells.get(2);
		// The player's cell is tinted with RGB 245, 248, 50, each over 255.
		assertTrue(mine.getRed() == 245f / 255f && mine.getGreen() == 248f / 255f && mine.getBlue() == 50f / 255f);
		// The fridge's lower part must start at or below the bottom edge of the marked cell.
		assertTrue(Play.find(Sprite.class, res.frigde_dwn_left).getY() >= mine.getY() + mine.getHeight());
		assertEquals(0, Play.prefs().getInt("ads.param"));

		Play.tap(125, 85);
		assertEquals(1, Play.scene());
		// With the server stopped, reopening the board must show the connection error.
		server.stop();
		Play.tap(1000, 250);
		assertEquals(3, Play.scene());
		assertTrue(Play.waitUntil(() -> Play.texts().contains("Cannot connect to server"), 10));
		Play.back();
		assertEquals(1, Play.scene());
	}

	/**
	 * Registers the name, then posts its score, through two GET requests. Each response stream is
	 * only opened and closed.
	 */
	private void score(ScoreServer server, String name, int score) throws Exception {
		new URL(server.baseUrl() + "register.php?name=" + name).openStream().close();
		new URL(server.baseUrl() + "regscore.php?name=" + name + "&score=" + score).openStream().close();
	}
}
