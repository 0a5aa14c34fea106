/*
 * Shared settings: the camera address, command ids sent as msg_id, and folders on external
 * storage.
 */
package com.BraraFen.MediaPlus.utils;

import android.os.Environment;

public class Constants {
	/** 相机地址，可由系统属性 camera.ip 指定 */
	public static final String IP = System.getProperty("camera.ip", "192.168.42.1");
	public static final int AMBA_START_SESSION = 257;
	public static final int AMBA_GET_ALL_CURRENT_SETTINGS = 3;
	public static final int AMBA_DEL_FILE = 1281;
	public static final String DISKCACHEPATH = Environment.getExternalStorageDirectory() + "/MediaPlus/cache";
	/** 下载文件的保存目录 */
	public static final String AEE_GALLERY_PATH = Environment.getExternalStorageDirectory() + "/MediaPlus/gallery";
	public static final String GALLERY_PATH = Environment.getExternalStorageDirectory() + "/DCIM/Camera";
}
