/*
 * Lists a folder as FileAttr entries sorted by modification time, newest first.
 */
package com.BraraFen.MediaPlus.utils;

import com.BraraFen.MediaPlus.bean.FileAttr;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortFiles {
	/** 目录中的文件，最新的在前；目录不存在时为空 */
	public static List<FileAttr> getLocalFiles(String path) {
		List<FileAttr> list = new ArrayList<FileAttr>();
		// listFiles gives null for a missing folder or a non-folder, leaving the list empty;
		// subfolders are listed too.
		File[] files = new File(path).listFiles();
		if (files != null) {
			for (File file : files) {
				list.add(new FileAttr(file));
			}
		}
		Collections.sort(list, new Comparator<FileAttr>() {
			@Override
			public int compare(FileAttr a, FileAttr b) {
				// Comparing b to a reverses the order: times 200 and 100 put 200 first.
				return Long.compare(b.time, a.time);
			}
		});
		return list;
	}
}
