/*
 * Shows toasts from any thread by posting the Toast call to the main looper.
 */
package com.BraraFen.MediaPlus.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.BraraFen.MediaPlus.AeeApplication;

/** 在主线程显示提示，可从任意线程调用 */
public class MyToast {
	public static void showInfo(int resId, boolean isLong) {
		// The resource text is looked up on the calling thread; only showing the toast waits for
		// the main thread.
		showInfo(AeeApplication.getStr(resId), isLong);
	}

	public static void showInfo(final String text, final boolean isLong) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(AeeApplication.getAppContext(), text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
			}
		});
	}
}
