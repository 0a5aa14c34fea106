package org.videolan.libvlc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for the old LibVLC's event dispatch: each handler gets a Message whose data holds "event". */
public class EventHandler {
	private static final EventHandler instance = new EventHandler();
	private final CopyOnWriteArrayList<Handler> handlers = new CopyOnWriteArrayList<Handler>();

	public static EventHandler getInstance() {
		return instance;
	}

	public void addHandler(Handler handler) {
		handlers.addIfAbsent(handler);
	}

	public void removeHandler(Handler handler) {
		handlers.remove(handler);
	}

	void callback(int event) {
		for (Handler handler : handlers) {
			Bundle data = new Bundle();
			data.putInt("event", event);
			Message msg = Message.obtain(handler);
			msg.setData(data);
			msg.sendToTarget();
		}
	}
}
