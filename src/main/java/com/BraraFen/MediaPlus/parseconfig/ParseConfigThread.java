/*
 * Downloads the camera's /pref/config text with an HTTP GET and hands the whole body to
 * ParseConfig.parseConfig on this thread.
 */
package com.BraraFen.MediaPlus.parseconfig;

import android.util.Log;

import com.BraraFen.MediaPlus.utils.Constants;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ParseConfigThread extends Thread {

	private String TAG = "ParseConfigThread";
	private boolean stopped = false;
	private URL url = null;

	private ParseConfig mParseConfig = null;

	public ParseConfigThread(ParseConfig parseConfig) {
		mParseConfig = parseConfig;
	}

	public void stopParse() {
		stopped = true;
	}

	@Override
	public void run() {
		Log.d(TAG, " ParseConfigThread start ...... ");
		InputStreamReader in = null;
		HttpURLConnection conn = null;
		StringBuilder config = null;
		try {
			config = new StringBuilder();
			url = new URL("http://" + Constants.IP + "/pref/config");
			conn = (HttpURLConnection) url.openConnection();
			// Connect and read are each limited to three seconds; a timeout raises IOException and
			// nothing is parsed, leaving ConfigHash as startConfigThread cleared it.
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestMethod("GET");
			conn.connect();
			in = new InputStreamReader(conn.getInputStream(), "UTF-8");
			int ret;
			// Reads one UTF-8 character at a time until end of stream, building the full body
			// before any parsing.
			while (true) {
				ret = in.read();
				if (ret == -1) {
					break;
				}
				config.append((char) ret);

			}
			conn.disconnect();
			in.close();

			stopParse();
			Log.d(TAG, "config.toString = " + config.toString());
			Log.d(TAG, "config length  =  " + config.length());
			mParseConfig.parseConfig(config.toString());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Disconnects on the failure paths too; on success it repeats the earlier disconnect.
			if (conn != null) conn.disconnect();
		}
	}
}
