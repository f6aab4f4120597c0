/*
 * Plays from game over to the leaderboard against a local score server: the dialog must refuse bad
 * names one by one, then register a good one, store it in preferences and list it with the stored
 * best score of 1234. submit types a name, presses ok, waits for the matching error text and
 * checks that the scene stays at 2.
 */
package com.zalremex.hungrybugs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.zalremex.hungrybugs.managers.ResourcesManager;
import com.zalremex.hungrybugs.resources.GameResources;

import java.net.URL;
import java.util.List;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import scoreserver.ScoreServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	// Share after a game over without a name: the dialog refuses bad names, then registers a good one and its best score
	@Test
	public void shareRegistersANameAndTheBestScore() throws Exception {
		ScoreServer server = Play.server(3);
		// Registering Taken directly through the server's register.php makes the dialog report it
		// as already taken, and it also fills the second row of the table.
		new URL(server.baseUrl() + "register.php?name=Taken").openStream().close();
		Play.prefs().setInt("current.user.best.score", 1234);
		Play.start();
		Play.tap(640, 600);
		assertEquals(2, Play.scene());
		GameResources game = (GameResources) ResourcesManager.getInstance().GetResources(2);
		assertTrue(Play.waitUntil(() -> Play.shown(Play.find(Sprite.class, game.imgGameOverBkg)), 300));

		Play.tap(460, 605);
		assertTrue(Play.dialog() instanceof SubmitDialog && Play.dialog().isShowing());
		submit("", R.string.error_text_invalid_name);
		submit("a b", R.string.error_a_z_0_9);
		submit("ab", R.string.error_to_short);
		submit("Taken", R.string.error_server_already_exist);
		submit("BigDick", R.string.error_server_filter);

		Play.run("type Nick");
		Play.run("click ok");
		assertTrue(Play.waitUntil(() -> Play.scene() == 3, 10));
		assertEquals("Nick", Play.prefs().getString("current.user.name"));
		assertTrue(Play.waitUntil(() -> Play.texts().contains("Nick"), 10));
		List<String> texts = Play.texts();
		// The six texts starting at "1" are rank, name and score for two rows: Nick with the
		// stored 1234 first, then Taken with 0.
		assertEquals(List.of("1", "Nick", "1234", "2", "Taken", "0"), texts.subList(texts.indexOf("1"), texts.indexOf("1") + 6));
		server.stop();
	}

	private void submit(String name, int error) {
		Play.run("type " + name);
		Play.run("click ok");
		TextView text = Play.dialog().findViewById(R.id.id_error_text);
		String expected = Play.activity.getString(error);
		// The name is the assertion message, so a failure shows which input was not refused.
		assertTrue(name, Play.waitUntil(() -> text.getVisibility() == View.VISIBLE && expected.equals(text.getText().toString()), 10));
		assertEquals(2, Play.scene());
	}
}
