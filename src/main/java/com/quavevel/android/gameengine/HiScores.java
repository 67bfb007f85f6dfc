/*
 * Keeps the local top scores as a lazily created singleton, loaded from and saved to a private XML
 * file and held in descending order of score. add caps the list at MAX and re-sorts it. upload
 * posts each score not yet synced and then saves, so the synced flags persist. cacheGlobalScores
 * fetches a remote XML list into a separate list, which is read through the global_ methods.
 */
package com.quavevel.android.gameengine;

import com.quavevel.android.gameengine.util.Util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HiScores {
	private final static int MAX = 10;
	private final static String HI_SCORE_FILE = "hiScore.xml";
	private static HiScores inst = null;
	/**
	 * Sorted highest score first, with at most MAX entries.
	 */
	private ArrayList<Score> scores = null;
	/**
	 * Null until a fetch succeeds, so global_size returns -1 before that.
	 */
	private ArrayList<Score> g_scores = null;

	private HiScores() {
		load();
	}

	private void load() {
		scores = new ArrayList<Score>();
		try {
			String xml = Game.getActivity().readFile(HI_SCORE_FILE);

			// A null destination sends each parsed score through add, so the cap and the sort
			// apply.
			parse(xml, null);
		} catch (Exception e) {
		}
	}

	/**
	 * Each child of the root element becomes a Score. Date, syncd, tick and version each have
	 * their own try, so a missing one keeps its default. An exception on name, score or level
	 * reaches the outer catch and ends the parse, and scores added before it stay.
	 */
	private void parse(String xml, ArrayList<Score> dest) {
		try {

			Document doc = Util.toDocument(xml);
			Node root = doc.getFirstChild();
			NodeList scoreNodes = root.getChildNodes();
			if (scoreNodes != null) {
				for (int i = 0; i < scoreNodes.getLength(); i++) {
					Node scoreNode = scoreNodes.item(i);
					Score s = new Score();
					s.name = Util.getAttr(scoreNode, "name");
					s.score = Util.getAttrAsInt(scoreNode, "score");
					s.level = Util.getAttrAsInt(scoreNode, "level");
					try {
						s.date = Util.getAttrAsLong(scoreNode, "date");
					} catch (Exception ex) {
					}

					try {
						s.syncd = Util.getAttrAsBool(scoreNode, "syncd");
					} catch (Exception ex) {
					}

					try {
						s.tick = Util.getAttrAsLong(scoreNode, "tick");
					} catch (Exception ex) {
					}

					try {
						s.version = Util.getAttrAsInt(scoreNode, "version");
					} catch (Exception ex) {
					}

					if (dest != null) {
						dest.add(s);
					} else {
						add(s);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	public void save() {
		try {
			String xml = toXML();
			Game.getActivity().saveFile(HI_SCORE_FILE, xml);
		} catch (Exception e) {
		}
	}

	private String toXML() {
		StringBuffer buf = new StringBuffer();
		buf.append("<HiScores>");
		for (Score s : scores) {
			buf.append(s.toXML());
		}
		buf.append("</HiScores>");
		return buf.toString();
	}

	// escapes a value for use inside a double-quoted XML attribute
	private static String escapeAttr(String value) {
		// Null stays null, which string concatenation in toXML writes as the text null.
		if (value == null) {
			return null;
		}
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;");
	}

	public static HiScores inst() {
		if (inst == null) {
			inst = new HiScores();
		}

		return inst;
	}

	public int getLowScore() {
		int low;
		// Any score qualifies while the list has fewer than MAX entries; after that the bar is the
		// last, lowest entry.
		if (scores.size() < MAX) {
			low = 0;
		} else {
			Score s = scores.get(scores.size() - 1);
			low = s.score;
		}

		return low;
	}

	public boolean isUnsyncedAvailable() {
		for (Score s : scores) {
			if (!s.syncd) {
				return true;
			}
		}
		return false;
	}

	public void add(Score s) {
		// When the list is full, the current last entry is removed before adding and sorting: full
		// with a lowest score of 50, adding 80 drops the 50.
		if (scores.size() >= MAX) {
			scores.remove(scores.size() - 1);
		}
		scores.add(s);
		Collections.sort(scores);
	}

	public Score get(int i) {
		return scores.get(i);
	}

	public int size() {
		return scores.size();
	}

	public void clear() {
		scores.clear();
	}

	public int global_size() {
		return g_scores == null ? -1 : g_scores.size();
	}

	public Score global_get(int i) {
		return g_scores.get(i);
	}

	/**
	 * Matches on score, level and tick through Score.equals, ignoring name and date.
	 */
	public boolean global_inLocal(Score g) {
		for (Score s : scores) {
			if (s.equals(g)) {
				return true;
			}
		}

		return false;
	}

	public void upload() throws Exception {
		// The first failed upload throws and skips save; save runs only after every score is
		// handled.
		for (Score s : scores) {
			uploadScore(s);
		}
		save();
	}

	private void uploadScore(final Score s) throws Exception {
		if (!s.syncd) {
			// Marked synced before sending and reset on any failure, so only scores that were
			// actually posted stay marked.
			s.syncd = true;
			try {
				String id = Game.inst().getId();
				String data;
				// For score 120, name "Ann" and level 2: 120 + (3+7)*3 + (3+8)*7 + 2*3 + 713 =
				// 946.
				long hash = (s.score + ((("" + s.score).length() + 7) * 3)
						+ (s.name.length() + 8) * 7 + s.level * 3 + 713);
				// Builds a form-encoded body of name, level, score, version, hash, id and ts.
				data = URLEncoder.encode("name", "UTF-8") + "="
						+ URLEncoder.encode(s.name, "UTF-8");
				data += "&" + URLEncoder.encode("level", "UTF-8") + "="
						+ URLEncoder.encode("" + s.level, "UTF-8");
				data += "&" + URLEncoder.encode("score", "UTF-8") + "="
						+ URLEncoder.encode("" + s.score, "UTF-8");

				data += "&" + URLEncoder.encode("version", "UTF-8") + "="
						+ URLEncoder.encode("" + s.version, "UTF-8");

				data += "&" + URLEncoder.encode("hash", "UTF-8") + "="
						+ URLEncoder.encode("" + hash, "UTF-8");

				data += "&" + URLEncoder.encode("id", "UTF-8") + "="
						+ URLEncoder.encode(id, "UTF-8");

				data += "&" + URLEncoder.encode("ts", "UTF-8") + "="
						+ URLEncoder.encode("" + s.tick, "UTF-8");

				URL url = new URL(postStr);
				URLConnection conn = url.openConnection();
				if (conn instanceof HttpURLConnection) {
					((HttpURLConnection) conn).setRequestMethod("POST");
				}
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);

				OutputStreamWriter wr = new OutputStreamWriter(conn
						.getOutputStream());
				wr.write(data);
				wr.flush();

				// Get the response
				BufferedReader rd = new BufferedReader(new InputStreamReader(
						conn.getInputStream()));
				String line;
				// The response body is read and discarded; only an exception counts as failure.
				while ((line = rd.readLine()) != null) {
				}
				wr.close();
				rd.close();

			} catch (Exception ex) {
				s.syncd = false;
				throw ex;
			}
		}
	}

	/** * Score wrapper ** */
	public class Score implements Comparable<Score> {
		public String name;
		public int score = 0;
		public int level = 0;
		public long date;
		public int version = 0;
		public long tick = 0;
		public boolean syncd = false;

		public String toXML() {
			return "<Score " + "name=\"" + escapeAttr(name) + "\" " + "score=\"" + score
					+ "\" " + "level=\"" + level + "\" " + "date=\"" + date
					+ "\" " + "version=\"" + version + "\" " + "tick=\"" + tick
					+ "\" " + "syncd=\"" + syncd + "\" />";
		}

		@Override
		public int compareTo(Score o) {
			// The comparison is reversed, so sorting puts higher scores first.
			return Integer.valueOf(o.score).compareTo(this.score);
		}

		@Override
		public boolean equals(Object obj) {
			if (obj instanceof Score) {
				Score s = ((Score) obj);
				return (s.score == this.score && s.level == this.level && s.tick == this.tick);
			}
			return false;
		}
	}

	/** ************* Networking ***************** */

	static final String getStr = "http://www.scores.example/site/android/scorexml.php?id=";
	static final String postStr = "http://www.scores.example/site/android/postscore.php";

	public void cacheGlobalScores() throws Exception {
		// Reset first, so a failed fetch leaves no stale list and global_size returns -1.
		g_scores = null;
		String fullGetStr = getStr + Game.inst().getId();
		URL url = new URL(fullGetStr);
		URLConnection conn = url.openConnection();
		if (conn instanceof HttpURLConnection) {
			((HttpURLConnection) conn).setRequestMethod("GET");
		}

		StringBuffer xml = new StringBuffer(10000);

		BufferedReader rd = new BufferedReader(new InputStreamReader(conn
				.getInputStream()));
		String line;
		while ((line = rd.readLine()) != null) {
			// Lines are joined without newlines before parsing.
			xml.append(line);
		}

		rd.close();
		g_scores = new ArrayList<Score>();
		parse(xml.toString(), g_scores);

		// An empty result throws, but g_scores is already set, so global_size then returns 0.
		if (g_scores.size() > 0) {
			Collections.sort(g_scores);
		} else {
			throw new NullPointerException();
		}
	}
}
