/*
 * Talks to a score server with plain HTTP GET requests: it registers a user name, submits a score,
 * fetches the score table and fetches one user's best score. Each request builds its URL from
 * strURL plus a path and, where needed, a UTF-8 URL-encoded name. It reads the whole body only on
 * HTTP 200 and disconnects in finally. Score-table and score-submit responses go through
 * ParseScoreXML, which also saves the server's ads flag into Preferences, the value MainActivity
 * reads to decide whether ads show. Calls block on the network; SubmitDialog makes its call from a
 * worker thread.
 */
package com.zalremex.hungrybugs;

import com.zalremex.hungrybugs.managers.ResourcesManager;
import com.zalremex.hungrybugs.utils.Preferences;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ServerCom {
	/**
	 * Positive, so it cannot clash with the negative error codes below.
	 */
	public static final int RESULT_OK = 29091984;
	public static final int ERROR_UNKNOWN = -1;
	public static final int ERROR_INVALID_USERNAME = -2;
	public static final int ERROR_FILTER = -3;
	public static final int ERROR_ALREADY_EXIST = -4;

	/**
	 * The base URL can be set through the score.server.url system property; otherwise the default
	 * is used.
	 */
	private String strURL = System.getProperty("score.server.url", "http://scores.example/cakedefence/");
	private String strRegister = "register.php?name=";
	private String strGetScoreTable = "score.php";
	private String strGetUserScore = "getpos.php?name=";
	/**
	 * Combined with strRegisterScore2 into regscore.php?name=<name>&score=<n>.
	 */
	private String strRegisterScore1 = "regscore.php?name=";
	private String strRegisterScore2 = "&score=";
	
	/**
	 * Built in the constructor; if that fails it stays null, and ParseScoreXML then skips saving
	 * the ads flag.
	 */
	Preferences m_settings;
	
	/**
	 * One row of the score table, filled from the pos, name and score attributes of a tag element.
	 */
	public class TheScoreLine {
		public int nPosition;
		public String strName;
		public int nPoints;
	}
	
	public ServerCom() {
		try {
			m_settings = new Preferences(ResourcesManager.getInstance().activity);
		} catch (Exception ex) {}
	}

	/**
	 * Returns null on a non-200 response or any exception; once parsing starts, the result is a
	 * list, possibly empty.
	 */
	public List<TheScoreLine> GetScoreTable(String strUserName) {
		List<TheScoreLine> scoreLine = null;

		String strRequest = this.strURL + this.strGetScoreTable;
		HttpURLConnection connection = null;
		try {
			URL url = new URL(strRequest);
			URLConnection urlConnection = url.openConnection();

			connection = (HttpURLConnection) urlConnection;
			if (connection.getResponseCode() == 200) {
				// Lines are joined with no separator, so line breaks in the body are dropped
				// before parsing.
				BufferedReader rd = new BufferedReader(new InputStreamReader(
						urlConnection.getInputStream()));
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = rd.readLine()) != null) {
					sb.append(line);
				}
				scoreLine = ParseScoreXML(sb.toString());
			}
		} catch (Exception ex) {

		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return scoreLine;
	}

	/**
	 * Returns null for a null or empty name, a non-200 response, any exception, or a body
	 * containing " user_not_exists"; otherwise the parsed table the server returns.
	 */
	public List<TheScoreLine> RegisterScore(String strName, int nScore) {
		List<TheScoreLine> scoreLine = null;
		if (strName != null && !strName.equals("")) {
			String strScore = String.valueOf(nScore);
			HttpURLConnection connection = null;
			try {
				String strRequest = this.strURL + this.strRegisterScore1 + URLEncoder.encode(strName, "UTF-8")
						+ strRegisterScore2 + strScore;
				URL url = new URL(strRequest);
				URLConnection urlConnection = url.openConnection();

				connection = (HttpURLConnection) urlConnection;
				if (connection.getResponseCode() == 200) {
					BufferedReader rd = new BufferedReader(
							new InputStreamReader(urlConnection
									.getInputStream()));
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = rd.readLine()) != null) {
						sb.append(line);
					}

					if (!sb.toString().contains(" user_not_exists")) {
						scoreLine = ParseScoreXML(sb.toString());
					}
				}
			} catch (Exception ex) {
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
		return scoreLine;
	}

	public int RegisterUserName(String strName) {
		int nResult = ERROR_UNKNOWN;
		
		if (strName != null && !strName.equals("")) {
			HttpURLConnection connection = null;
			try {
				String strRequest = this.strURL + this.strRegister + URLEncoder.encode(strName, "UTF-8");
				URL url = new URL(strRequest);
				URLConnection urlConnection = url.openConnection();

				connection = (HttpURLConnection) urlConnection;
				if (connection.getResponseCode() == 200) {
					BufferedReader rd = new BufferedReader(
							new InputStreamReader(urlConnection
									.getInputStream()));
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = rd.readLine()) != null) {
						sb.append(line);
					}

					// "false_filter" is tested before "false" because it contains it: a body of
					// "false_filter" gives ERROR_FILTER, not ERROR_ALREADY_EXIST. A body with none
					// of the words leaves ERROR_UNKNOWN.
					if (sb.toString().contains("false_filter")) {
						nResult = ERROR_FILTER;
					} else if (sb.toString().contains("false")) {
						nResult = ERROR_ALREADY_EXIST;
					} else if (sb.toString().contains("true")) {
						nResult = RESULT_OK;
					}
				}
			} catch (Exception ex) {
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
		} else {
			// A null or empty name never reaches the network.
			nResult = ERROR_INVALID_USERNAME;
		}

		return nResult;
	}

	public int GetUserBestScore(String strName) {
		int nResult = ERROR_INVALID_USERNAME;
		if (strName != null && !strName.equals("")) {
			// Once a request is attempted, any failure, including a non-numeric body that makes
			// Integer.valueOf throw, leaves ERROR_UNKNOWN. A body of "42" gives 42; a body
			// containing "name_unknown" gives ERROR_INVALID_USERNAME.
			nResult = ERROR_UNKNOWN;
			HttpURLConnection connection = null;
			try {
				String strRequest = this.strURL + this.strGetUserScore + URLEncoder.encode(strName, "UTF-8");
				URL url = new URL(strRequest);
				URLConnection urlConnection = url.openConnection();

				connection = (HttpURLConnection) urlConnection;
				if (connection.getResponseCode() == 200) {
					BufferedReader rd = new BufferedReader(
							new InputStreamReader(urlConnection
									.getInputStream()));
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = rd.readLine()) != null) {
						sb.append(line);
					}

					if (sb.toString().contains("name_unknown")) {
						nResult = ERROR_INVALID_USERNAME;
					} else {
						nResult = Integer.valueOf(sb.toString());
					}

				} else {
					nResult = ERROR_UNKNOWN;
				}
			} catch (Exception ex) {
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
		}

		return nResult;
	}
	
	private List<TheScoreLine> ParseScoreXML(String strXML) {
		List<TheScoreLine> score = new ArrayList<TheScoreLine>();
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		try {
			// Doctype declarations are rejected where the parser supports this feature; a parser
			// without it ignores the request here.
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (Exception ex) {}
		DocumentBuilder db;
		try {
			db = dbf.newDocumentBuilder();
			Document doc;
			doc = db.parse(new InputSource(new StringReader(strXML)));
			
			// Score rows are every "tag" element anywhere in the document, in document order.
			NodeList list = doc.getElementsByTagName("tag");
			
			// Only the first "adv" element carries the ads flag
			NodeList list2 = doc.getElementsByTagName("adv");
			if (list2 != null) {
				try {
					if (list2.getLength() > 0)
					{
						Element e = (Element)list2.item(0);
						// A missing or non-numeric param attribute throws here and is ignored,
						// leaving the stored ads flag as it was.
						int nParam = Integer.valueOf(e.getAttribute("param"));
						if (m_settings != null) {
							m_settings.setInt(Preferences.ADS_PARAM, nParam);
						}
					}
				} catch (Exception ex) {}
			}
			
			// A non-numeric score or pos ends the loop through the outer catch, so the rows parsed
			// so far are returned; if the third tag is bad, two rows come back.
			for (int i = 0; i < list.getLength(); i++) {
				TheScoreLine line = new TheScoreLine();
				Element e = (Element) list.item(i);
				line.strName = e.getAttribute("name");
				line.nPoints = Integer.valueOf(e.getAttribute("score"));
				line.nPosition = Integer.valueOf(e.getAttribute("pos"));
				score.add(line);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return score;
	}
}
