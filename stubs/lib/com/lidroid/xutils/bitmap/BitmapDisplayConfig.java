package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;

/** Stand-in for xUtils 2, which no registry serves: how BitmapUtils decodes a bitmap. */
public class BitmapDisplayConfig {
	public Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
}
