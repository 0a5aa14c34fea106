package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

/** Stand-in for xUtils 2, which no registry serves: shows the bitmap, or the failure drawable, in the view. */
public class DefaultBitmapLoadCallBack<T extends View> {
	public void onPreLoad(T container, String uri, BitmapDisplayConfig config) {
	}

	public void onLoadStarted(T container, String uri, BitmapDisplayConfig config) {
	}

	public void onLoading(T container, String uri, BitmapDisplayConfig config, long total, long current) {
	}

	public void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
		// Shown at once; xUtils also plays the config's display animation.
		show(container, new BitmapDrawable(container.getResources(), bitmap));
	}

	public void onLoadFailed(T container, String uri, Drawable drawable) {
		show(container, drawable);
	}

	private void show(T container, Drawable drawable) {
		if (container instanceof ImageView) {
			((ImageView) container).setImageDrawable(drawable);
		} else {
			container.setBackground(drawable);
		}
	}
}
