/*
 * Row model for one camera file; all three values are strings as shown, and down holds the label
 * text PlayBackActivity compares with its downLoaded string to tell whether the file is already
 * local.
 */
package com.BraraFen.MediaPlus.bean;

/** 相机上的一个文件：名称、大小和下载提示 */
public class FileContent {
	private String name;
	private String size;
	private String down;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getDown() {
		return down;
	}

	public void setDown(String down) {
		this.down = down;
	}
}
