/*
 * Builds the JSON text sent to Unity. Create puts the integer message number under "code", put
 * adds string fields, and toString returns the JSON text.
 */
package com.zenvemex.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发给Unity的消息：消息号在"code"下，其后是各个字段，toString()即Unity收到的JSON文本.
 */
public class UnityMessage {
	/**
	 * Android's JSONObject keeps insertion order, so fields appear in the order they are put, as
	 * the login test strings show.
	 */
	private final JSONObject json = new JSONObject();

	public static UnityMessage Create(int code) {
		UnityMessage msg = new UnityMessage();
		try {
			msg.json.put("code", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}

	public void put(String key, String value) {
		try {
			// A JSONException, raised here for a null key, is printed and the field is left out.
			json.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
