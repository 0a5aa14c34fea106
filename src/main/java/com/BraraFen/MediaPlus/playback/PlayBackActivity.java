/*
 * Lists the camera's files from AeeApplication.fileslist and lets each row be downloaded or, for
 * JPEG names, opened in ImageViewActivity. On creation it scans the local gallery folder and marks
 * rows whose names already exist there as downloaded. The static adapter and lists are shared
 * state that other screens reach, for example delItem removes a row once its file is deleted.
 */
package com.BraraFen.MediaPlus.playback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.BraraFen.MediaPlus.AeeApplication;
import com.BraraFen.MediaPlus.BaseActivity;
import com.BraraFen.MediaPlus.R;
import com.BraraFen.MediaPlus.bean.FileAttr;
import com.BraraFen.MediaPlus.bean.FileContent;
import com.BraraFen.MediaPlus.photoview.ImageViewActivity;
import com.BraraFen.MediaPlus.utils.Constants;
import com.BraraFen.MediaPlus.utils.SortFiles;

import java.util.ArrayList;
import java.util.List;

/**
 * 相机文件列表：AeeApplication.fileslist 的每个文件一行
 */
public class PlayBackActivity extends BaseActivity {
	public static int from = 0;
	public static List<FileAttr> localRemoteFiles = new ArrayList<FileAttr>();
	public static List<FileAttr> localFiles = new ArrayList<FileAttr>();
	/** 正在下载的文件名 */
	public static List<String> isDowns = new ArrayList<String>();
	public static CusAdapter cusAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		findViewById(R.id.back).setOnClickListener(this);
		// The marking edits the FileContent objects of the application's list in place, so the
		// downloaded label remains after this screen closes.
		localRemoteFiles = SortFiles.getLocalFiles(Constants.AEE_GALLERY_PATH);
		List<FileContent> fileslist = AeeApplication.getInstance().fileslist;
		for (FileContent fileContent : fileslist) {
			for (FileAttr fileAttr : localRemoteFiles) {
				if (fileAttr.name.equals(fileContent.getName())) {
					fileContent.setDown(AeeApplication.getStr(R.string.downLoaded));
				}
			}
		}
		// The adapter is built on fileslist itself, and getHashlist returns that same list, so
		// removing rows through the adapter also changes it.
		cusAdapter = new CusAdapter(this, fileslist);
		((ListView) findViewById(R.id.list)).setAdapter(cusAdapter);
	}

	/** 删除该文件名的一行 */
	public static void delItem(String name) {
		for (FileContent fileContent : cusAdapter.getHashlist()) {
			if (fileContent.getName().equals(name)) {
				cusAdapter.remove(fileContent);
				return;
			}
		}
	}

	private static String url(String name) {
		// For example P.JPG becomes the DCIM/100MEDIA/P.JPG path on Constants.IP over HTTP.
		return "http://" + Constants.IP + "/DCIM/100MEDIA/" + name;
	}

	public static class CusAdapter extends ArrayAdapter<FileContent> {
		private final List<FileContent> list;

		CusAdapter(Context context, List<FileContent> list) {
			super(context, R.layout.playback_item, list);
			this.list = list;
		}

		public List<FileContent> getHashlist() {
			return list;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every binding sets texts and listeners again; the listeners
			// capture this position's name and item, not the view.
			if (convertView == null) {
				convertView = View.inflate(getContext(), R.layout.playback_item, null);
			}
			final FileContent fileContent = list.get(position);
			final String name = fileContent.getName();
			((TextView) convertView.findViewById(R.id.file_name)).setText(name);
			((TextView) convertView.findViewById(R.id.file_size)).setText(fileContent.getSize());
			TextView down = convertView.findViewById(R.id.file_down);
			down.setText(fileContent.getDown());
			down.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A click does nothing if this name is already downloading, the label already
					// says downloaded, or curdown has reached maxdown; otherwise the counter and
					// isDowns are updated before the download starts so a quick second click is
					// refused.
					if (isDowns.contains(name) || fileContent.getDown().equals(AeeApplication.getStr(R.string.downLoaded))
							|| AeeApplication.curdown >= AeeApplication.maxdown) {
						return;
					}
					AeeApplication.curdown++;
					isDowns.add(name);
					AeeApplication.downLoadFile(url(name), name, position);
				}
			});
			convertView.findViewById(R.id.file_name).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Lower-casing lets P.JPG match; names with other extensions do nothing on
					// click.
					if (name.toLowerCase().endsWith(".jpg")) {
						Intent intent = new Intent(getContext(), ImageViewActivity.class);
						intent.putExtra("fileURL", url(name));
						intent.putExtra("fileName", name);
						getContext().startActivity(intent);
					}
				}
			});
			return convertView;
		}
	}
}
