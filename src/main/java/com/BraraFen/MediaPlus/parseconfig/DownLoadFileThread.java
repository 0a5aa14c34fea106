/*
 * Fetches the camera's media directory listing over HTTP, parses its HTML table with jsoup and
 * refills the two shared file lists in AeeApplication. The constructor clears isReadFinish, and
 * run sets it again whether the listing succeeds or fails, so a caller can poll that flag to know
 * the thread is done.
 */
package com.BraraFen.MediaPlus.parseconfig;

import android.util.Log;

import com.BraraFen.MediaPlus.AeeApplication;
import com.BraraFen.MediaPlus.R;
import com.BraraFen.MediaPlus.bean.FileContent;
import com.BraraFen.MediaPlus.utils.Constants;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.jsoup.Connection;
import org.jsoup.helper.HttpConnection;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DownLoadFileThread extends Thread {
	private String TAG = "ParseConfigThread";
	private File file = null;
	private URL url = null;
	private FileWriter fw = null;

	public DownLoadFileThread() {
		AeeApplication.getInstance().isReadFinish = false;
	}

	@Override
	public void run() {

		Log.d(TAG, " ParseConfigThread start ...... ");

		Connection conn = null;
		try {
			url = new URL("http://" + Constants.IP + "/DCIM/100MEDIA/");
			conn = HttpConnection.connect(url);
			conn.timeout(10000);
			Document doc = conn.post();

			// td:gt(1) picks the cells after the second in each row; the name and size are then
			// read from that cell's whole row.
			Elements es = doc.select("table tr td:gt(1)");
			int i=0;
			List<FileContent> fileslist = AeeApplication.getInstance().fileslist;
			List<FileContent> preFileslist = AeeApplication.getInstance().preFileslist;
			// The lists are cleared only after the post succeeds, so a failed request leaves the
			// previous lists untouched.
			fileslist.clear();
			preFileslist.clear();
			for (Element e : es) {
				// skip the first cell
				if (i==0){
					i++;
					continue;
				}
				// Thumbnail files ending in .thm, in any letter case, are left out; names
				// containing _thm go to the preview list.
				if(e.parent().select("td a").text().toLowerCase().endsWith(".thm")){
				}else{
					FileContent fileContent = new FileContent();
					fileContent.setDown(AeeApplication.getStr(R.string.downLoad));
					fileContent.setName(e.parent().select("td a").text());
					fileContent.setSize(e.parent().select("td:eq(2)").text());
					if(e.parent().select("td a").text().contains("_thm")){
						preFileslist.add(fileContent);
					}else{
						fileslist.add(fileContent);
					}
				}
			}
			
			AeeApplication.getInstance().isReadFinish = true;

		} catch (MalformedURLException e) {
			AeeApplication.getInstance().isReadFinish = true;
			e.printStackTrace();
		} catch (IOException e) {
			AeeApplication.getInstance().isReadFinish = true;
			e.printStackTrace();
		}
	}

}
