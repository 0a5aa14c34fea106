package com.BraraFen.MediaPlus;

import android.view.View;

import java.io.File;

import org.junit.Test;

/**
 * The app started in Robolectric from its launcher, against the camera stand-in serving the card
 * folder -Dcard (a new one when unset); -Dcamera=off starts it with no camera.
 */
public class Start extends AppHarness {
	@Test
	public void run() throws Exception {
		// Any value of the camera property other than "off", including no value, starts the
		// server.
		if (!"off".equals(System.getProperty("camera"))) {
			String card = System.getProperty("card");
			camera = card == null ? camera() : new CameraStandIn(new File(card));
			camera.start();
		}
		MainActivity main = start();
		// Prints the main screen's connection icon and which of its two connection views are
		// visible.
		System.out.println("Main screen: connect_status=" + drawableName(main, R.id.connect_status)
				+ ", connect_status_enter " + (main.findViewById(R.id.connect_status_enter).getVisibility() == View.VISIBLE ? "shown" : "gone")
				+ ", not_connect_info " + (main.findViewById(R.id.not_connect_info).getVisibility() == View.VISIBLE ? "shown" : "gone"));
	}
}
