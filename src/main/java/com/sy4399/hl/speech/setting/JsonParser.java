/*
 * Joins the first candidate word of every ws entry into the dictation text. On malformed JSON the
 * error is printed and the words collected so far are returned, so the result may be partial.
 */
package com.sy4399.hl.speech.setting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析讯飞听写结果: 每个词 (ws) 取第一个候选 (cw[0].w) 连起来。
 */
public class JsonParser {

	public static String parseIatResult(String json) {
		StringBuilder ret = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				ret.append(items.getJSONObject(0).getString("w"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret.toString();
	}
}
