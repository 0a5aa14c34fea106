package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Stand-in for xUtils 2's BitmapUtils, which no registry serves. It keeps no cache: the cache
 * settings are taken and not used, and each display fetches its URI over HTTP again.
 */
public class BitmapUtils {
	private final Context context;
	private final BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
	private final Handler main = new Handler(Looper.getMainLooper());
	private ThreadPoolExecutor pool = HttpUtils.newPool(3);
	private int loadFailedImage;

	public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize, int diskCacheSize) {
		this.context = context;
	}

	public void configDiskCacheEnabled(boolean enabled) {
	}

	public void configMemoryCacheEnabled(boolean enabled) {
	}

	/**
	 * Ignored here, unlike xUtils, where this chooses whether bitmaps keep their original size.
	 */
	public void configDefaultShowOriginal(boolean showOriginal) {
	}

	public void configThreadPoolSize(int size) {
		pool = HttpUtils.newPool(size);
	}

	public void configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
	}

	public void configDefaultBitmapConfig(Bitmap.Config config) {
		displayConfig.bitmapConfig = config;
	}

	public <T extends View> void display(final T container, final String uri, final DefaultBitmapLoadCallBack<T> callBack) {
		callBack.onPreLoad(container, uri, displayConfig);
		pool.execute(() -> {
			Bitmap bitmap = null;
			try {
				callBack.onLoadStarted(container, uri, displayConfig);
				HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
				long total = conn.getContentLengthLong();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				try (InputStream in = conn.getInputStream()) {
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
						callBack.onLoading(container, uri, displayConfig, total, out.size());
					}
				}
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = displayConfig.bitmapConfig;
				// The whole image is decoded at full size, while xUtils scales it down to the view
				// unless set to show the original.
				bitmap = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size(), options);
			} catch (Exception e) {
				e.printStackTrace();
			}
			final Bitmap result = bitmap;
			main.post(() -> {
				if (result != null) {
					callBack.onLoadCompleted(container, uri, result, displayConfig, BitmapLoadFrom.URI);
				} else {
					callBack.onLoadFailed(container, uri, context.getDrawable(loadFailedImage));
				}
			});
		});
	}
}
