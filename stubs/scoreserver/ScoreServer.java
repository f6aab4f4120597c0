// Stand-in for the game's score server (/cakedefence/*.php that ServerCom calls): in-memory, JDK only, 127.0.0.1 only.
package scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers the four requests of ServerCom from names and best scores kept in memory:
 * register.php?name=N, regscore.php?name=N&score=S, score.php, getpos.php?name=N.
 * Run: java stubs/scoreserver/ScoreServer.java PORT [ADV_PARAM]; in tests: start(port, advParam).
 */
public class ScoreServer {
	public static final int DEFAULT_ADV_PARAM = 3;
	private static final String[] BLOCKED = { "fuck", "shit", "cunt", "bitch", "asshole", "dick" };

	private final HttpServer m_server;
	private final ExecutorService m_executor;
	private final int m_advParam;
	// name -> best score, in registration order (equal scores keep that order in the table)
	private final Map<String, Integer> m_scores = new LinkedHashMap<String, Integer>();

	private ScoreServer(int port, int advParam) throws IOException {
		m_advParam = advParam;
		InetAddress loopback = InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 });
		m_server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
		m_executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "ScoreServer");
			t.setDaemon(true);
			return t;
		});
		m_server.setExecutor(m_executor);
		m_server.createContext("/", this::handle);
		m_server.start();
	}

	/** Starts on 127.0.0.1:port (0 = any free port); the table's adv element carries advParam. */
	public static ScoreServer start(int port, int advParam) throws IOException {
		return new ScoreServer(port, advParam);
	}

	public int port() {
		return m_server.getAddress().getPort();
	}

	/** The base URL that ServerCom's request names are appended to, ending in "/cakedefence/". */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/cakedefence/";
	}

	public void stop() {
		m_server.stop(0);
		m_executor.shutdownNow();
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			if (!"GET".equals(ex.getRequestMethod())) {
				ex.getResponseHeaders().set("Allow", "GET");
				send(ex, 405, "text/plain", "method_not_allowed");
				return;
			}
			Map<String, String> query;
			try {
				query = parseQuery(ex.getRequestURI().getRawQuery());
			} catch (IllegalArgumentException e) {
				send(ex, 400, "text/plain", "bad_query");
				return;
			}
			String name = query.get("name");
			switch (ex.getRequestURI().getPath()) {
			case "/cakedefence/register.php":
				send(ex, 200, "text/plain", register(name));
				break;
			case "/cakedefence/regscore.php":
				int score;
				try {
					score = Integer.parseInt(query.get("score"));
				} catch (NumberFormatException e) {
					send(ex, 400, "text/plain", "bad_score");
					return;
				}
				String table = registerScore(name, score);
				if (table == null) {
					send(ex, 200, "text/plain", " user_not_exists");
				} else {
					send(ex, 200, "text/xml", table);
				}
				break;
			case "/cakedefence/score.php":
				send(ex, 200, "text/xml", table());
				break;
			case "/cakedefence/getpos.php":
				Integer best = bestScore(name);
				send(ex, 200, "text/plain", best == null ? "name_unknown" : best.toString());
				break;
			default:
				send(ex, 404, "text/plain", "not_found");
			}
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery == null) {
			return query;
		}
		for (String pair : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			query.putIfAbsent(URLDecoder.decode(key, StandardCharsets.UTF_8),
					URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return query;
	}

	private synchronized String register(String name) {
		if (name == null || name.isEmpty()) {
			return "false";
		}
		String lower = name.toLowerCase(Locale.ROOT);
		for (String word : BLOCKED) {
			if (lower.contains(word)) {
				return "false_filter";
			}
		}
		if (m_scores.containsKey(name)) {
			return "false";
		}
		m_scores.put(name, 0);
		return "true";
	}

	/** Returns the table, or null for an unknown name. */
	private synchronized String registerScore(String name, int score) {
		Integer best = m_scores.get(name);
		if (best == null) {
			return null;
		}
		m_scores.put(name, Math.max(best, score));
		return table();
	}

	private synchronized Integer bestScore(String name) {
		return m_scores.get(name);
	}

	private synchronized String table() {
		List<Map.Entry<String, Integer>> rows = new ArrayList<Map.Entry<String, Integer>>(m_scores.entrySet());
		rows.sort((a, b) -> Integer.compare(b.getValue(), a.getValue()));
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<scores>\n");
		sb.append("<adv param=\"").append(m_advParam).append("\"/>\n");
		int pos = 1;
		for (Map.Entry<String, Integer> row : rows) {
			sb.append("<tag pos=\"").append(pos++).append("\" name=\"").append(escape(row.getKey()))
					.append("\" score=\"").append(row.getValue()).append("\"/>\n");
		}
		return sb.append("</scores>\n").toString();
	}

	/** XML attribute escaping; characters XML 1.0 cannot hold become U+FFFD. */
	private static String escape(String s) {
		StringBuilder sb = new StringBuilder();
		s.codePoints().forEach(c -> {
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			case '\t': sb.append("&#9;"); break;
			case '\n': sb.append("&#10;"); break;
			case '\r': sb.append("&#13;"); break;
			default:
				boolean ok = (c >= 0x20 && c <= 0xD7FF) || (c >= 0xE000 && c <= 0xFFFD) || c >= 0x10000;
				sb.appendCodePoint(ok ? c : 0xFFFD);
			}
		});
		return sb.toString();
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 1 || args.length > 2) {
			System.err.println("usage: java stubs/scoreserver/ScoreServer.java PORT [ADV_PARAM]");
			System.exit(2);
		}
		int advParam = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_ADV_PARAM;
		ScoreServer server = start(Integer.parseInt(args[0]), advParam);
		System.out.println("score server stand-in listening on " + server.baseUrl());
	}
}
