package org.videolan.libvlc;

/** Stand-in for the old LibVLC's bitmap cache: the stand-in keeps no bitmaps, so clear has nothing to free. */
public class BitmapCache {
	private static final BitmapCache instance = new BitmapCache();

	public static BitmapCache getInstance() {
		return instance;
	}

	public void clear() {
	}
}
