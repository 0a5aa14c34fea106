/*
 * Checks the show_video button: with a camera it shows progress, then opens a player that plays
 * until destroyed; with the stream port closed it shows a dialog; without a connection it opens
 * the Wi-Fi settings.
 */
package com.BraraFen.MediaPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.videolan.libvlc.Util;

public class LiveTest extends AppHarness {
	private static boolean progressShown(Activity activity) {
		return activity.findViewById(android.R.id.progress) != null;
	}

	@Test
	public void showVideoPlaysTheStreamUntilThePlayerCloses() throws Exception {
		camera().start();
		MainActivity main = start();
		main.findViewById(R.id.show_video).performClick();
		// Running one main-looper task lets the click's posted work show the progress view before
		// the player opens.
		shadowOf(main.getMainLooper()).runOneTask();
		assertTrue(progressShown(main));
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class, next(main, VideoPlayerActivity.class)).setup();
		// Once the player has been set up the progress view is gone.
		assertFalse(progressShown(main));
		assertTrue(Util.getLibVlcInstance().isPlaying());
		player.get().findViewById(R.id.back).performClick();
		assertTrue(player.get().isFinishing());
		// Playback stops only at destroy, which is also when the application's activity list drops
		// the player.
		player.pause().stop().destroy();
		assertFalse(AeeApplication.getInstance().getActivitys().contains(player.get()));
		assertFalse(Util.getLibVlcInstance().isPlaying());
	}

	@Test
	public void closedStreamPortShowsTheDialog() throws Exception {
		// Only ports 7878 and 80 are served, so the command channel connects while the stream port
		// stays closed.
		camera().start(7878, 80);
		MainActivity main = start();
		main.findViewById(R.id.show_video).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Please Connect WIFI Of Camera!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(progressShown(main));
	}

	@Test
	public void notConnectedOpensTheWifiSettings() throws Exception {
		MainActivity main = start();
		main.findViewById(R.id.show_video).performClick();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
	}
}
