/*
 * Base for the Robolectric tests: a test may create a temporary card folder with named files for a
 * CameraStandIn, then start() goes through SplashActivity to MainActivity and waits until the
 * connection attempt has settled. After each test the main screen is paused, the camera stopped,
 * the connection thread joined and ConfigHash reset, so static state does not carry into the next
 * test.
 */
package com.BraraFen.MediaPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.BraraFen.MediaPlus.parseconfig.ParseConfig;
import com.BraraFen.MediaPlus.service.ControlCMD;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as its launcher does, against the camera stand-in on a card of the test's own. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
	protected CameraStandIn camera;
	protected ActivityController<MainActivity> mainController;

	protected CameraStandIn camera(String... files) throws Exception {
		camera = new CameraStandIn(Files.createTempDirectory("card").toFile());
		for (String name : files) {
			// Each file's content includes its own name, so files differ; the write needs
			// DCIM/100MEDIA to exist under the card.
			Files.write(new File(camera.card, "DCIM/100MEDIA/" + name).toPath(), ("data of " + name).getBytes());
		}
		return camera;
	}

	/** SplashActivity, its 2 s, then MainActivity once the connection attempt has ended. */
	protected MainActivity start() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// next() asserts the splash screen launched MainActivity and reuses its intent.
		mainController = Robolectric.buildActivity(MainActivity.class, next(splash, MainActivity.class)).setup();
		if (camera != null) {
			// With a camera the wait ends when config parsing has stored video_resolution, meaning
			// session and config load both finished; without one it ends when the failed attempt
			// has cleared conThread.
			waitFor(() -> ParseConfig.ConfigHash != null && ParseConfig.ConfigHash.containsKey("video_resolution"));
		} else {
			waitFor(() -> ControlCMD.conThread == null);
		}
		return mainController.get();
	}

	@After
	public void stopCamera() throws Exception {
		if (mainController != null) {
			mainController.pause();
		}
		if (camera != null) {
			camera.stop();
		}
		Thread thread = ControlCMD.conThread;
		if (thread != null) {
			// Joining up to 5 s lets the reader thread notice the closed connection and finish its
			// cleanup before the next test.
			thread.join(5000);
		}
		ParseConfig.ConfigHash = null;
	}

	protected static Intent next(Activity from, Class<?> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Lets real and looper time pass together, as on a device. */
	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 200 rounds of 25 ms, about 5 s; sleeping lets background threads run, and idling
		// the looper runs tasks they posted to the main thread.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
		}
		assertTrue(done.getAsBoolean());
	}

	protected static String drawableName(Activity activity, int id) {
		int res = shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
		return activity.getResources().getResourceEntryName(res);
	}
}
