/*
 * Holds process-wide state: the singleton instance, the camera file lists and connection flags, a
 * lazily built image loader, and the list of open screens that BaseActivity keeps up to date.
 * onCreate applies a saved language, publishes the instance, then starts ControlCMD. downLoadFile
 * fetches a camera file over HTTP and writes progress and completion into fileslist and
 * PlayBackActivity's adapter, so both must exist before a download starts.
 */
package com.BraraFen.MediaPlus;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.BraraFen.MediaPlus.bean.FileAttr;
import com.BraraFen.MediaPlus.bean.FileContent;
import com.BraraFen.MediaPlus.playback.PlayBackActivity;
import com.BraraFen.MediaPlus.service.ControlCMD;
import com.BraraFen.MediaPlus.utils.Constants;
import com.BraraFen.MediaPlus.utils.MyToast;
import com.BraraFen.MediaPlus.utils.SortFiles;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.videolan.libvlc.BitmapCache;

public class AeeApplication extends Application implements Handler.Callback {
	private static BitmapUtils bitmapUtils;
	private static AeeApplication instance;
	public boolean isReadFinish = false;
	public List<FileAttr> files;
	public List<FileAttr> videoFiles;
	public List<FileAttr> photoFiles;
	public List<FileContent> fileslist = new ArrayList<FileContent>();
	public List<FileContent> preFileslist = new ArrayList<FileContent>();
	public String value;
	public Map<String, String[]> listMap;
	public boolean isDo = false;
	public boolean isDualStream = true;
	
	public boolean isDualStreamVideo = false;
	public boolean isConnect = false;
	public int token = -1000;
	public Map<String, String> cameraSettingMap = null;
	//  当前App状态，默认为0
	public int appStatus = 0;

	/**
	 * Static download counters; curdown is lowered only on a successful download, and never below
	 * zero.
	 */
	static public int maxdown = 10;
	static public int curdown = 0;
	static Handler mHandler;
	public static Map<String, ImageView> checkViews = new HashMap<String, ImageView>();

	/**
	 * Returns the object set in onCreate; before that it prints a stack trace and returns null, so
	 * code running earlier must handle null.
	 */
	public static AeeApplication getInstance() {
		if (instance == null) {
			try {
				throw new Exception("Application is null!");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return instance;
	}

	public void onCreate() {
		super.onCreate();
		mHandler = new Handler(this);
		String language = PreferenceManager.getDefaultSharedPreferences(this).getString("set_locale", "");
        if (language != null && !language.equals("")) {
            Locale locale;

            // Maps the stored tag: zh-TW gives traditional Chinese, any other zh tag gives China,
            // pt-BR keeps its region, and any bn tag becomes bn_IN; an empty or missing value
            // leaves the system locale unchanged.
            if (language.equals("zh-TW")) locale = Locale.TRADITIONAL_CHINESE;
            else if (language.startsWith("zh")) locale = Locale.CHINA;
            else if (language.equals("pt-BR")) locale = new Locale("pt", "BR");
            else if (language.equals("bn-IN") || language.startsWith("bn")) locale = new Locale("bn", "IN");
            else {
                // keep only the language part before the region
                if (language.contains("-")) {
                    language = language.substring(0, language.indexOf('-'));
                }
                locale = new Locale(language);
            }
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }
		// Set before ControlCMD starts, so any code reached from that call that uses getInstance
		// gets this object instead of null.
		instance = this;
		ControlCMD.getInstance();
	}

	/**
	 * Built on the first call and shared through a static field: a 50 MB (52,428,800 bytes) memory
	 * cache, a 300 MB disk cache under DISKCACHEPATH, five loader threads, and RGB_565 bitmaps at
	 * two bytes per pixel instead of four.
	 */
	public BitmapUtils getBitmapUtils(){
		if(bitmapUtils == null){
			bitmapUtils = new BitmapUtils(this, Constants.DISKCACHEPATH, 1024 * 1024 * 50, 1024 * 1024 * 300);
			// 加载进来的图片
			bitmapUtils.configDiskCacheEnabled(true);
			// 加载过的图片在内存中的缓存
			bitmapUtils.configMemoryCacheEnabled(true);
			// 设置图片在加载时是否显示
			bitmapUtils.configDefaultShowOriginal(false);
			// 设置同时下载的最大线程数
			bitmapUtils.configThreadPoolSize(5);
			// 下载失败时图片显示
			bitmapUtils.configDefaultLoadFailedImage(
					R.drawable.icon_aee);
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		}
		return bitmapUtils;
	}

	/**当内存不足时，释放部分显示内存**/
	public void onLowMemory() {
		super.onLowMemory();
		BitmapCache.getInstance().clear();
	}

	public static Context getAppContext() {
		return instance;
	}

	public static Resources getAppResources() {
		return instance == null ? null : instance.getResources();
	}

	/**
	 * Created by the first addActivity call, so it stays null until a screen registers;
	 * BaseActivity adds each screen in onCreate and removes it in onDestroy.
	 */
	public List<Activity> activitys;
	public List<Activity> getActivitys() {
		return activitys;
	}

	public void setActivitys(List<Activity> activitys) {
		this.activitys = activitys;
	}

	public void addActivity(Activity activity){
		if(activitys == null){
			activitys = new ArrayList<Activity>();
		}
		activitys.add(activity);
	}

	/**
	 * Returning false makes Handler fall through to its own empty handleMessage, so messages sent
	 * to mHandler do nothing; only Runnables posted to it run.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	/**
	 * Finishes every registered screen whose class name lacks MainActivity. finish only schedules
	 * destruction, so the removal in BaseActivity.onDestroy happens later and does not change the
	 * list during this loop.
	 */
	public void returnToMainActivity(){
		for(Activity activity : activitys){
			if(activity != null && !activity.getClass().getName().contains("MainActivity")){
				activity.finish();
			}
		}
	}


	/**
	 * position must point to the same entry in fileslist and in PlayBackActivity.cusAdapter's hash
	 * list for the whole download, because progress and completion both write back by that index.
	 */
	public static void downLoadFile(String url, String name, final int position){
		HttpUtils http = new HttpUtils();
		//设置下载并发数为10
		http.configRequestThreadPoolSize(10);
		http.download(
				url, // 这里写下载的地址
				Constants.AEE_GALLERY_PATH +File.separator  + name, // 这里写下载后的路径
				true,  // 如果目标文件存在，接着未完成的部分继续下载。
				false, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
				new RequestCallBack<File>() {

					@Override
					public void onStart() {
						MyToast.showInfo(R.string.startdownLoad,true);
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						// Integer percent, multiplied before dividing so the fraction is not
						// truncated to zero: 512 of 2048 bytes gives 25%.
						changeprogress((100 * current / total) + "%", position);
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						if (getInstance().curdown >0){
							getInstance().curdown--;
						}
						// Runs changeName through mHandler, which was created on the main thread
						// in onCreate, because it updates the adapter behind a list view.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								changeName(position);
							}
						});
					}
					public void onFailure(HttpException error, String msg) {
						MyToast.showInfo("download failed,msg:"+msg,true);
					}
				});
	}

	/*****下载完成更改提示*****/
	static  void changeName(int position){
		// Rescans both gallery folders so the playback lists include the new file, then marks the
		// row as downloaded and drops its name from isDowns.
		PlayBackActivity.localRemoteFiles = SortFiles.getLocalFiles(Constants.AEE_GALLERY_PATH);
		PlayBackActivity.localFiles = SortFiles.getLocalFiles(Constants.GALLERY_PATH);
		getInstance().fileslist.get(position).setDown(getStr(R.string.downLoaded));
		PlayBackActivity.isDowns.remove(PlayBackActivity.cusAdapter.getHashlist().get(position).getName());
		PlayBackActivity.cusAdapter.notifyDataSetChanged();

	}


	/*****下载更改进度*****/
	static void changeprogress(String progress, int position){
		getInstance().fileslist.get(position).setDown(progress);
		PlayBackActivity.cusAdapter.notifyDataSetChanged();
	}

	public static String getStr(int resid){
		return getAppResources().getString(resid);
	}
	
}
