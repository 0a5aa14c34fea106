/*
 * Robolectric tests of the settings list. rows() opens the list from the main screen's set button,
 * collects every adapter item, and leaves through the back button, which must finish the screen.
 */
package com.BraraFen.MediaPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.BraraFen.MediaPlus.setting.SettingActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsTest extends AppHarness {
	private List<Object> rows() throws Exception {
		MainActivity main = start();
		main.findViewById(R.id.set).performClick();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, next(main, SettingActivity.class)).setup().get();
		ListAdapter adapter = ((ListView) setting.findViewById(R.id.list)).getAdapter();
		List<Object> rows = new ArrayList<Object>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(adapter.getItem(i));
		}
		setting.findViewById(R.id.back).performClick();
		assertTrue(setting.isFinishing());
		return rows;
	}

	@Test
	public void showsTheCameraSettingsSortedByName() throws Exception {
		camera().settings.put("a_mode", new String[] {"off"});
		camera.settings.put("video_resolution", new String[] {"720P", "1080P", "720P"});
		camera.start();
		// Rows are sorted by name and include fw_version, though this test never puts it. Each row
		// shows only the first array entry, the current value, so video_resolution reads "720P"
		// and not its options.
		assertEquals(Arrays.asList("a_mode: off", "fw_version: 1.0", "video_resolution: 720P"), rows());
	}

	@Test
	public void withoutCameraTheScreenHasNoRows() throws Exception {
		assertEquals(0, rows().size());
	}
}
