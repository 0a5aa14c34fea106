package org.videolan.libvlc;

import android.view.SurfaceHolder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

/**
 * Stand-in for the old LibVLC video renderer, which no registry serves and which is not rebuilt:
 * playMyMRL only asks the stream's RTSP server for OPTIONS off the main thread and reports 260
 * (playing) when it answers 200, 266 (error) when it doesn't. No frame is decoded or drawn.
 */
public class LibVLC {
	private volatile boolean playing = false;

	public boolean isPlaying() {
		return playing;
	}

	public void stop() {
		playing = false;
	}

	public void attachSurface(SurfaceHolder holder) {
	}

	public void playMyMRL(final String mrl) {
		new Thread() {
			@Override
			public void run() {
				URI uri = URI.create(mrl);
				try (Socket socket = new Socket()) {
					socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort() < 0 ? 554 : uri.getPort()), 3000);
					socket.setSoTimeout(3000);
					socket.getOutputStream().write(("OPTIONS " + mrl + " RTSP/1.0\r\nCSeq: 1\r\n\r\n").getBytes("UTF-8"));
					String status = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8")).readLine();
					playing = status != null && status.contains(" 200 ");
				} catch (IOException e) {
					playing = false;
				}
				EventHandler.getInstance().callback(playing ? 260 : 266);
			}
		}.start();
	}
}
