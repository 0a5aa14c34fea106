/*
 * End-to-end checks of the main screen's connection state, losing the camera, the back key, the
 * saved locale and the config text parser.
 */
package com.BraraFen.MediaPlus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

import com.BraraFen.MediaPlus.parseconfig.ParseConfig;
import com.BraraFen.MediaPlus.setting.SettingActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AppTest extends AppHarness {
	/**
	 * Connected means the connect drawable, the enter view visible and the not-connected hint
	 * hidden; disconnected means the opposite on all three.
	 */
	private static void assertConnected(MainActivity main, boolean connected) {
		assertEquals(connected ? "connect" : "not_connect", drawableName(main, R.id.connect_status));
		assertEquals(connected, main.findViewById(R.id.connect_status_enter).getVisibility() == View.VISIBLE);
		assertEquals(connected, main.findViewById(R.id.not_connect_info).getVisibility() != View.VISIBLE);
	}

	@Test
	public void startsToTheConnectedMainScreen() throws Exception {
		camera().start();
		assertConnected(start(), true);
	}

	@Test
	public void withoutCameraTheMainScreenShowsNotConnected() throws Exception {
		assertConnected(start(), false);
	}

	@Test
	public void losingTheCameraClosesOpenScreens() throws Exception {
		camera().start();
		MainActivity main = start();
		main.findViewById(R.id.set).performClick();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, next(main, SettingActivity.class)).setup().get();
		// Stopping the camera ends ConThread's read loop; its return to MainActivity must finish
		// the setting screen yet keep the main screen open and shown as disconnected.
		camera.stop();
		waitFor(setting::isFinishing);
		assertConnected(main, false);
		assertFalse(main.isFinishing());
	}

	@Test
	public void firstBackShowsTheExitToast() throws Exception {
		MainActivity main = start();
		// The first back press is consumed and only shows the exit toast.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(main.getString(R.string.exit_toast), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	@Test
	public void savedLocaleIsAppliedAtStart() {
		AeeApplication app = (AeeApplication) RuntimeEnvironment.getApplication();
		// Each pair is a saved tag and the expected locale: regions are kept for zh-TW, zh-CN and
		// pt-BR, while de-AT becomes plain de.
		String[][] cases = {{"zh-TW", "zh_TW"}, {"de-AT", "de"}, {"zh-CN", "zh_CN"}, {"pt-BR", "pt_BR"}};
		for (String[] c : cases) {
			PreferenceManager.getDefaultSharedPreferences(app).edit().putString("set_locale", c[0]).commit();
			// onCreate runs again for each case so the saved preference is applied afresh.
			app.onCreate();
			assertEquals(c[1], Locale.getDefault().toString());
			assertEquals(c[1], app.getResources().getConfiguration().locale.toString());
		}
	}

	@Test
	public void parseConfigReadsEntriesSectionsAndVersions() {
		ParseConfig.ConfigHash = new HashMap<>();
		// The text covers each line form: a bare word starts a section, #key=value an entry,
		// options= splits on ; and permission= sets an entry's permission; #key:value works with
		// one colon, but #clock:12:00 is not stored.
		ParseConfig.getInstance().parseConfig("camera\n#video_resolution=1080P\noptions=1080P;720P\npermission=settable\n"
				+ "#fw_version:1.2\n#clock:12:00\n#manfacturer=Acme\nskipped line\n#volume=3\npermission=readonly\n");
		assertTrue(ParseConfig.ConfigHash.get("camera").isSection);
		assertArrayEquals(new String[] {"1080P", "720P"}, ParseConfig.ConfigHash.get("video_resolution").option);
		assertEquals("1080P", ParseConfig.ConfigHash.get("video_resolution").stateVal);
		assertEquals("1.2", ParseConfig.ConfigHash.get("fw_version").stateVal);
		assertNull(ParseConfig.ConfigHash.get("clock"));
		assertEquals("Acme", ParseConfig.ConfigHash.get("manfacturer").stateVal);
		// readonly lands on volume, the entry directly above that permission line.
		assertEquals("readonly", ParseConfig.ConfigHash.get("volume").permission);
	}

	@Test
	public void parseConfigSkipsUnknownLinesAndEndsWithTheText() throws Exception {
		ParseConfig.ConfigHash = new HashMap<>();
		// On a worker thread, as ParseConfigThread runs it, so that a parse that never ends fails the test.
		CompletableFuture.runAsync(() -> ParseConfig.getInstance().parseConfig("camera\n\n#volume=3\n#note\noptions=1;2\n\npermission=settable\nlast"))
				.get(5, TimeUnit.SECONDS);
		// Blank lines and #note do not break the entry: volume still gets both its options and its
		// permission, and the final line with no newline still becomes a section.
		assertArrayEquals(new String[] {"1", "2"}, ParseConfig.ConfigHash.get("volume").option);
		assertEquals("settable", ParseConfig.ConfigHash.get("volume").permission);
		assertTrue(ParseConfig.ConfigHash.get("last").isSection);
	}
}
