/*
 * Parses one camera reply object into its result, message id and parameter.
 */
package com.BraraFen.MediaPlus.bean;

import org.json.JSONException;
import org.json.JSONObject;

/** 相机的回复 */
public class ReceiveMsg {
	public int rval;
	public int msg_id;
	public String param;

	/**
	 * optInt and optString give default values for missing keys instead of throwing; only
	 * malformed JSON throws.
	 */
	public ReceiveMsg(String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		rval = object.optInt("rval");
		msg_id = object.optInt("msg_id");
		param = object.optString("param");
	}

	public int getRval() {
		return rval;
	}
}
