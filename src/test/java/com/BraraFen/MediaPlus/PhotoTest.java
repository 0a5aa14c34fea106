/*
 * Opens a camera photo from the playback list and checks that it loads, responds to pinch and
 * double tap, and can be deleted; a photo removed from the card before opening must fail both to
 * load and to delete.
 */
package com.BraraFen.MediaPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.BraraFen.MediaPlus.photoview.ImageViewActivity;
import com.BraraFen.MediaPlus.photoview.PhotoView;
import com.BraraFen.MediaPlus.playback.PlayBackActivity;
import com.BraraFen.MediaPlus.widget.CircleProgressBar;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PhotoTest extends AppHarness {
	private PlayBackActivity list;
	private File photo;

	private ImageViewActivity openPhoto(boolean gone) throws Exception {
		camera();
		photo = new File(camera.card, "DCIM/100MEDIA/P.JPG");
		// A 40×30 JPEG named P.JPG; the upper-case extension also checks that name clicks compare
		// in lower case.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		camera.start();
		list = PlaybackTest.openList(start());
		if (gone) {
			// Deleting after the list is built keeps the row while making the download fail.
			photo.delete();
		}
		PlaybackTest.row(list, 0).findViewById(R.id.file_name).performClick();
		return Robolectric.buildActivity(ImageViewActivity.class, next(list, ImageViewActivity.class)).setup().get();
	}

	private static void answerDelete(ImageViewActivity screen, int button) {
		screen.findViewById(R.id.delete_image).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The delete button must bring up a dialog with the delete_info text, and the pressed
		// button must close it.
		assertEquals(screen.getString(R.string.delete_info), ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
		dialog.findViewById(button).performClick();
		assertFalse(dialog.isShowing());
	}

	private static void touch(View view, long time, int action, float... xs) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			// Pointer ids follow the index and every pointer sits at y 100, so only x distances
			// change between events.
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 100;
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void showsZoomsAndDeletesThePhoto() throws Exception {
		ImageViewActivity screen = openPhoto(false);
		assertEquals("P.JPG", ((TextView) screen.findViewById(R.id.title)).getText().toString());
		// The progress bar goes GONE once the image has loaded.
		waitFor(() -> screen.findViewById(R.id.circleProgressbard).getVisibility() == View.GONE);
		PhotoView view = screen.findViewById(R.id.photoViewd);
		// The view holds a TransitionDrawable whose second layer is the loaded bitmap, still 40 by
		// 30.
		Bitmap bitmap = ((BitmapDrawable) ((TransitionDrawable) view.getDrawable()).getDrawable(1)).getBitmap();
		assertEquals(40, bitmap.getWidth());
		assertEquals(30, bitmap.getHeight());

		Matrix fitted = new Matrix(view.getImageMatrix());
		touch(view, 0, MotionEvent.ACTION_DOWN, 100);
		// The second finger goes down at x 400; the moves spread the fingers from 300 to 400 to
		// 500 apart, which the scale detector reads as zooming in.
		touch(view, 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 400);
		touch(view, 20, MotionEvent.ACTION_MOVE, 50, 450);
		touch(view, 30, MotionEvent.ACTION_MOVE, 0, 500);
		assertNotEquals(fitted, view.getImageMatrix());
		Matrix pinched = new Matrix(view.getImageMatrix());
		// Taps 100 ms apart form a double tap, and idling a second lets all ten zoom frames run.
		for (int time : new int[] {1000, 1100}) {
			touch(view, time, MotionEvent.ACTION_DOWN, 150);
			touch(view, time + 50, MotionEvent.ACTION_UP, 150);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNotEquals(pinched, view.getImageMatrix());

		// Cancel leaves the file and screen alone; OK deletes the file, closes the screen, empties
		// the list and shows the success toast.
		answerDelete(screen, R.id.dialog_button_cancel);
		assertTrue(photo.exists());
		assertFalse(screen.isFinishing());
		answerDelete(screen, R.id.dialog_button_ok);
		waitFor(screen::isFinishing);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(photo.exists());
		assertEquals(0, ((ListView) list.findViewById(R.id.list)).getAdapter().getCount());
		assertEquals(screen.getString(R.string.success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPhotoGoneFromTheCardFails() throws Exception {
		ImageViewActivity screen = openPhoto(true);
		CircleProgressBar progress = screen.findViewById(R.id.circleProgressbard);
		// With the file gone the progress bar shows Failed. instead of a percentage.
		waitFor(() -> "Failed.".equals(progress.getText()));
		answerDelete(screen, R.id.dialog_button_ok);
		// Deleting the missing file reports failed, and the screen stays open.
		waitFor(() -> screen.getString(R.string.failed).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
	}
}
