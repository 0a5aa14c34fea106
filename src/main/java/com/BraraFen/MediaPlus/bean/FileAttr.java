package com.BraraFen.MediaPlus.bean;

import java.io.File;

/** 手机上的一个文件 */
public class FileAttr {
	public String name;
	public String path;
	public long time;

	public FileAttr(File file) {
		name = file.getName();
		path = file.getPath();
		time = file.lastModified();
	}
}
