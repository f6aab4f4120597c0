/*
 * Tests ServerCom against a local ScoreServer that is started before each test and stopped after
 * it. The tests cover the result codes for name registration, score submission with the returned
 * table, best-score lookup, and results when the server is down. setUp first prepares
 * ResourcesManager with a freshly built MainActivity, then starts the server.
 */
package com.zalremex.hungrybugs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalremex.hungrybugs.managers.ResourcesManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import scoreserver.ScoreServer;

@RunWith(RobolectricTestRunner.class)
public class ServerComTest {
	private ScoreServer server;

	@Before
	public void setUp() throws Exception {
		ResourcesManager.prepareManager(null, Robolectric.buildActivity(MainActivity.class).create().get(), null, null, null);
		server = Play.server(0);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static List<String> rows(List<ServerCom.TheScoreLine> table) {
		List<String> rows = new ArrayList<>();
		for (ServerCom.TheScoreLine line : table) {
			// Flattens each row to "position name points" so that whole tables compare as lists of
			// strings.
			rows.add(line.nPosition + " " + line.strName + " " + line.nPoints);
		}
		return rows;
	}

	// Rule: a name registers once; blocked words (any case) and empty names are refused with their own codes.
	@Test
	public void registerUserName() {
		ServerCom com = new ServerCom();
		assertEquals(ServerCom.RESULT_OK, com.RegisterUserName("ann"));
		assertEquals(ServerCom.ERROR_ALREADY_EXIST, com.RegisterUserName("ann"));
		assertEquals(ServerCom.ERROR_FILTER, com.RegisterUserName("BigShIt"));
		assertEquals(ServerCom.ERROR_INVALID_USERNAME, com.RegisterUserName(""));
	}

	// Rule: scores of known names come back as the table best first, the best score is kept, and the table's adv param is stored.
	@Test
	public void scoresAndTable() {
		ServerCom com = new ServerCom();
		// Scoring for a name that was never registered gives null instead of a table.
		assertNull(com.RegisterScore("nobody", 10));
		com.RegisterUserName("ann");
		// The space and ampersand in this name must survive the trip to the server and back
		// unchanged.
		com.RegisterUserName("Tom & Jerry");
		assertEquals(List.of("1 ann 50", "2 Tom & Jerry 0"), rows(com.RegisterScore("ann", 50)));
		assertEquals(List.of("1 Tom & Jerry 70", "2 ann 50"), rows(com.RegisterScore("Tom & Jerry", 70)));
		// A score of 20, lower than the stored 70, leaves the table unchanged.
		assertEquals(List.of("1 Tom & Jerry 70", "2 ann 50"), rows(com.RegisterScore("Tom & Jerry", 20)));
		assertEquals(List.of("1 Tom & Jerry 70", "2 ann 50"), rows(com.GetScoreTable("ann")));
		assertEquals(70, com.GetUserBestScore("Tom & Jerry"));
		// An unregistered name gives -2, while the empty name gives ERROR_INVALID_USERNAME.
		assertEquals(-2, com.GetUserBestScore("nobody"));
		assertEquals(ServerCom.ERROR_INVALID_USERNAME, com.GetUserBestScore(""));
		assertEquals(0, Play.prefs().getInt("ads.param"));
	}

	// Rule: an unreachable server gives ERROR_UNKNOWN and no table.
	@Test
	public void serverDown() {
		// Stopping the server first leaves nothing answering at its address; tearDown calls stop
		// on it again afterwards.
		server.stop();
		ServerCom com = new ServerCom();
		assertEquals(ServerCom.ERROR_UNKNOWN, com.RegisterUserName("ann"));
		assertEquals(ServerCom.ERROR_UNKNOWN, com.GetUserBestScore("ann"));
		assertNull(com.GetScoreTable("ann"));
		assertNull(com.RegisterScore("ann", 5));
	}
}
