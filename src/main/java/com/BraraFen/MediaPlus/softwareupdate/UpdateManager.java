/*
 * Holds only the isShow flag, which starts false.
 */
package com.BraraFen.MediaPlus.softwareupdate;

/** 软件更新；MainActivity 暂停时清除 isShow */
public class UpdateManager {
	public boolean isShow = false;
}
