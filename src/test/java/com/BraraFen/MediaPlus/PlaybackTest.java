/*
 * Robolectric tests of the playback list. Once the camera serves the named card files, the main
 * screen's see_picture entry opens the list, and its rows are read straight from the list's
 * adapter. The tests check row names, sizes and labels, a download compared byte for byte with the
 * card file, a file deleted from the card before its download, and the toast shown when no camera
 * was started.
 */
package com.BraraFen.MediaPlus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.BraraFen.MediaPlus.playback.PlayBackActivity;
import com.BraraFen.MediaPlus.utils.Constants;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PlaybackTest extends AppHarness {
	static PlayBackActivity openList(MainActivity main) throws Exception {
		View entry = main.findViewById(R.id.see_picture);
		entry.performClick();
		// The list is read while the screen stays live: the entry waits disabled, then the list opens.
		assertFalse(entry.isEnabled());
		waitFor(entry::isEnabled);
		return Robolectric.buildActivity(PlayBackActivity.class, next(main, PlayBackActivity.class)).setup().get();
	}

	static View row(Activity list, int position) {
		ListView view = list.findViewById(R.id.list);
		// No view is offered for reuse, so each call asks the adapter again and sees labels
		// changed since the last call.
		return view.getAdapter().getView(position, null, view);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheCardAndDownloadsAFile() throws Exception {
		camera("A.JPG", "B.JPG", "C.MP4", "C_thm.MP4", "A.THM").start();
		MainActivity main = start();
		PlayBackActivity list = openList(main);
		// Five card files give three rows: C_thm.MP4 and A.THM are left out.
		assertEquals(3, ((ListView) list.findViewById(R.id.list)).getAdapter().getCount());
		String[] expected = {"A.JPG", "B.JPG", "C.MP4"};
		for (int i = 0; i < 3; i++) {
			assertEquals(expected[i], text(row(list, i), R.id.file_name));
			// The expected size is the length of "data of " plus the name, e.g. 8 + 5 = 13 for
			// A.JPG.
			assertEquals("" + ("data of " + expected[i]).length(), text(row(list, i), R.id.file_size));
			assertEquals(list.getString(R.string.downLoad), text(row(list, i), R.id.file_down));
		}
		File target = new File(Constants.AEE_GALLERY_PATH, "B.JPG");
		// Removing any copy left by an earlier run makes the byte comparison check this download
		// only.
		target.delete();
		row(list, 1).findViewById(R.id.file_down).performClick();
		waitFor(() -> text(row(list, 1), R.id.file_down).equals(list.getString(R.string.downLoaded)));
		assertArrayEquals(Files.readAllBytes(new File(camera.card, "DCIM/100MEDIA/B.JPG").toPath()), Files.readAllBytes(target.toPath()));
		assertEquals(list.getString(R.string.downLoaded), text(row(openList(main), 1), R.id.file_down));
	}

	@Test
	public void aFileGoneFromTheCardFailsToDownload() throws Exception {
		camera("GONE.MP4").start();
		PlayBackActivity list = openList(start());
		new File(camera.card, "DCIM/100MEDIA/GONE.MP4").delete();
		row(list, 0).findViewById(R.id.file_down).performClick();
		// String.valueOf turns a missing toast into "null", so polling before any toast never
		// throws.
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("download failed"));
	}

	@Test
	public void notConnectedShowsConnectInfo() throws Exception {
		MainActivity main = start();
		main.findViewById(R.id.see_picture).performClick();
		// Running what the click posted lets the toast and started-activity checks see its effect.
		shadowOf(main.getMainLooper()).idle();
		assertEquals(main.getString(R.string.connect_info), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
