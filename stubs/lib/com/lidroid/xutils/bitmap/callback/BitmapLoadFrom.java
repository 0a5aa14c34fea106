package com.lidroid.xutils.bitmap.callback;

/** Stand-in for xUtils 2, which no registry serves: its BitmapUtils keeps no cache, so every bitmap comes from its URI. */
public enum BitmapLoadFrom {
	/**
	 * xUtils also has MEMORY_CACHE and DISK_CACHE.
	 */
	URI
}
