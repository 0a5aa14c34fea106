/*
 * Holds a local file's name and last-modified time, read once when built; SortFiles orders by
 * time.
 */
package com.BraraFen.MediaPlus.bean;

import java.io.File;

/** 手机上的一个文件 */
public class FileAttr {
	public String name;
	public long time;

	public FileAttr(File file) {
		name = file.getName();
		time = file.lastModified();
	}
}
