/*
 * Turns one speech recogniser result into plain text by walking its JSON.
 */
package net.dorlevik.hefei.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the recogniser's result JSON.
 */
public class JsonParser {

	/**
	 * The text of one dictation result: the first candidate word (ws[i].cw[0].w) of each
	 * segment, joined. What was read before a malformed part is kept; bad JSON gives "".
	 */
	public static String parseIatResult(String json) {
		StringBuilder text = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
				// Only the first candidate of each segment is used, so
				// ws=[{cw:[{w:"to"}]},{cw:[{w:"ok"}]}] gives "took".
				text.append(candidates.getJSONObject(0).getString("w"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text.toString();
	}
}
