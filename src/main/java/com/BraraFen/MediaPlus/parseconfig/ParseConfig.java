/*
 * Asks the camera to generate its settings file, downloads it on a ParseConfigThread and parses
 * the text into the static ConfigHash, keyed by entry or section name. startConfigThread must run
 * first: it creates and clears the map, retries the generate command until the camera accepts it,
 * then starts the download thread, which calls parseConfig with the body. The instance is a lazily
 * created singleton.
 */
package com.BraraFen.MediaPlus.parseconfig;

import android.util.Log;

import com.BraraFen.MediaPlus.bean.ReceiveMsg;
import com.BraraFen.MediaPlus.bean.SendMsg;
import com.BraraFen.MediaPlus.service.ControlCMD;
import com.BraraFen.MediaPlus.utils.Constants;

import java.util.HashMap;

public class ParseConfig {
	private static ParseConfig instance = null;
	private final String TAG = "ParseConfig";
	/**
	 * Shared by all callers; it is null until startConfigThread first runs and is cleared again at
	 * the start of each parse.
	 */
	public static HashMap<String, ConfigKeyValue> ConfigHash = null;
	private ParseConfigThread mConfigThread = null;
	@SuppressWarnings("unused")
	private boolean isparsing = false;

	public static ParseConfig getInstance() {
		if (instance == null) {
			instance = new ParseConfig();
		}
		return instance;
	}

	public void startConfigThread() {
		if (ConfigHash == null)
			ConfigHash = new HashMap<String, ConfigKeyValue>();
		ConfigHash.clear();
		boolean isProduct = false;
		// keep asking the camera to generate the config file until it succeeds
		do {
			isProduct = productConfig();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} while (!isProduct);

		// Drops any earlier thread after flagging it through stopParse, then starts a fresh
		// download.
		resetConfigThread();
		mConfigThread = new ParseConfigThread(this);
		mConfigThread.start();
	}

	private boolean productConfig() {
		boolean isTrue = false;
		ReceiveMsg receiveMsg = null;
		SendMsg sendMsg = new SendMsg("生成配置文件",Constants.AMBA_GET_ALL_CURRENT_SETTINGS, null, null,21);
		receiveMsg = ControlCMD.getInstance().cmd(sendMsg);
		if (receiveMsg != null){
			// A null reply counts as failure; a non-negative rval means the camera produced the
			// file.
			isTrue = receiveMsg.getRval()>=0;
    	}
		return isTrue;
	}

	public void resetConfigThread() {
		if (mConfigThread != null) {
			mConfigThread.stopParse();
			mConfigThread = null;
		}
	}
	
	/**
	 * Expects lines like '#video_resolution=1080P', then 'options=1080P;720P', then
	 * 'permission=...'. The permission line stores the entry under the name with the '#' at index
	 * 0 dropped, giving stateVal '1080P' and two options.
	 */
	public void parseConfig(String text){
		int i = 0;
		String[] lines = text.split("\n");
		Log.d(TAG, " lines.length = " + lines.length);
		if (lines.length > 0) {
			ParseConfig.ConfigHash.clear();
			while (i < lines.length) {
				ConfigKeyValue data = new ConfigKeyValue(this);
				String line = lines[i];
				Log.d(TAG, "typeStr = " + line
						+ "--- length = " + i);
				// a line without '=' and '#' is a section header
				if (!line.contains("=") && !line.contains("#")) {
					ConfigKeyValue section = new ConfigKeyValue(this);
					section.name = line;
					section.isSection = true;
					ParseConfig.ConfigHash.put(section.name, section);
					i++;
				}
				
				// Ends with the text, so an entry cut off at the end is dropped.
				while (i < lines.length) {
					line = lines[i];
					Log.d(TAG, "Str1 = " + line
							+ "--- length = " + i);

					if (line.contains("#")) {
						data.isSection = false;
						// A later '#name=value' line before the permission line overwrites the
						// name and stateVal of the same entry.
						if (line.contains("=")) {
							int k = line.indexOf("=");
							data.name = line.substring(1, k);
							Log.d("SocketClient", "data.name = " + data.name);
							if (k + 1 < line.length()) {
								data.stateVal = line.substring(k + 1);
							}
							Log.d("SocketClient", "data.stateVal = "
									+ data.stateVal);
							i++;
							// These entries have no options or permission lines, so they are
							// stored at once; the extra increment also skips the line that
							// follows.
							if (line.contains("manfacturer")
									|| line.contains("module")) {
								ParseConfig.ConfigHash.put(data.name, data);
								i++;
								break;
							}
						} else if (line.contains(":")) {
							int k = line.indexOf(":");
							data.name = line.substring(1, k);
							Log.d("SocketClient", "data.name = " + data.name);
							if (k + 1 < line.length()) {
								data.stateVal = line.substring(k + 1);
							}
							Log.d("SocketClient", "data.stateVal = "
									+ data.stateVal);
							if (line.contains("version")) {
								ParseConfig.ConfigHash.put(data.name,
										data);
							}
							i++;
							break;
						} else {
							i++;
						}
					} else if (line.contains("options")) {
						// Takes everything after the first '='; a line with no '=' gets indexOf
						// -1, so the whole line is split.
						data.option = line.substring(
								line.indexOf("=") + 1).split(";");
						for (int j = 0; j < data.option.length; j++) {
							data.option[j] = data.option[j]
									.toString();
							Log.d(TAG,
									"--- config options = " + data.option[j]);
						}
						i++;
					} else if (line.contains("permission")) {
						data.permission = line.substring(line.indexOf("=") + 1);
						Log.d(TAG, "data.permission = " + data.permission +
								" data.name = " + data.name);
						ParseConfig.ConfigHash.put(data.name,data);
						i++;
						break;
					} else {
						// Blank and unknown lines are skipped.
						i++;
					}

				}

			}
			isparsing = true;
		}

		
		// Logs the second video_resolution option when that entry has two or more options.
		ConfigKeyValue res = ParseConfig.ConfigHash.get("video_resolution");
		if (res != null && res.option != null && res.option.length > 1)
			Log.d(TAG, "--- dataRes= " + res.option[1]);
	}
}
