/*
 * Describes a command and serializes it to the JSON object the camera channel expects, with the
 * session token added at send time.
 */
package com.BraraFen.MediaPlus.bean;

import org.json.JSONException;
import org.json.JSONObject;

/** 发给相机的命令 */
public class SendMsg {
	public String label;
	public int msg_id;
	public String param;
	public String type;
	/** 等待回复的秒数 */
	public int timeout = 5;

	/**
	 * label and timeout are set only here; the three-argument form leaves label null and keeps the
	 * default timeout of 5.
	 */
	public SendMsg(String label, int msgId, String param, String type, int timeout) {
		this(msgId, param, type);
		this.label = label;
		this.timeout = timeout;
	}

	public SendMsg(int msgId, String param, String type) {
		msg_id = msgId;
		this.param = param;
		this.type = type;
	}

	/**
	 * The token is not stored in the message; ControlCMD passes 0 for the session request and the
	 * session's token afterwards.
	 */
	public String toJson(int token) throws JSONException {
		return new JSONObject().put("msg_id", msg_id).put("token", token).put("param", param).put("type", type).toString();
	}
}
