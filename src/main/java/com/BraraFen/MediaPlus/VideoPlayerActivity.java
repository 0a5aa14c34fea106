/*
 * Shows the camera's live video by attaching the shared LibVLC instance from Util to the layout's
 * SurfaceView; the back view uses the activity itself as click listener.
 */
package com.BraraFen.MediaPlus;

import android.os.Bundle;
import android.view.SurfaceView;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVlcException;
import org.videolan.libvlc.Util;

/**
 * 实时视频播放界面
 */
public class VideoPlayerActivity extends BaseActivity {
	private LibVLC mLibVLC;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_player);
		findViewById(R.id.back).setOnClickListener(this);
		// If getting the instance throws, mLibVLC stays null and the surface stays empty;
		// onDestroy checks for that null.
		try {
			mLibVLC = Util.getLibVlcInstance();
			mLibVLC.attachSurface(((SurfaceView) findViewById(R.id.surface)).getHolder());
		} catch (LibVlcException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		if (mLibVLC != null) {
			// Playback stops on destroy, not on pause, so the stream keeps running while the
			// screen is only in the background.
			mLibVLC.stop();
		}
		super.onDestroy();
	}
}
