package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for xUtils 2's HttpUtils, which no registry serves: downloads over HttpURLConnection
 * on a pool of its own, resuming with Range, and calls back on the main thread.
 */
public class HttpUtils {
	private ThreadPoolExecutor pool = newPool(3);
	private final Handler main = new Handler(Looper.getMainLooper());

	public HttpUtils configRequestThreadPoolSize(int size) {
		pool = newPool(size);
		return this;
	}

	/** Its threads end when idle, so a pool left behind holds none. */
	static ThreadPoolExecutor newPool(int size) {
		ThreadPoolExecutor pool = new ThreadPoolExecutor(size, size, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		pool.allowCoreThreadTimeOut(true);
		return pool;
	}

	/**
	 * autoRename is ignored here; xUtils renames the file to the name the server's response gives.
	 */
	public void download(final String url, final String target, final boolean autoResume, boolean autoRename,
			final RequestCallBack<File> callBack) {
		main.post(callBack::onStart);
		pool.execute(() -> {
			File file = new File(target);
			try {
				file.getParentFile().mkdirs();
				long current = autoResume && file.exists() ? file.length() : 0;
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				if (current > 0) {
					conn.setRequestProperty("Range", "bytes=" + current + "-");
				}
				int code = conn.getResponseCode();
				if (code >= 300) {
					throw new HttpException("HTTP " + code);
				}
				if (code != 206) {
					current = 0;
				}
				final long total = current + conn.getContentLengthLong();
				try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, current > 0)) {
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
						final long done = current += n;
						// Progress is posted for every chunk read, while xUtils spaces these calls
						// by the callback's rate.
						main.post(() -> callBack.onLoading(total, done, false));
					}
				}
				main.post(() -> callBack.onSuccess(new ResponseInfo<File>(file)));
			} catch (Exception e) {
				main.post(() -> callBack.onFailure(e instanceof HttpException ? (HttpException) e : new HttpException(e.toString()), e.getMessage()));
			}
		});
	}
}
