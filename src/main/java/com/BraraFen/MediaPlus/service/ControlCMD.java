/*
 * Keeps one TCP connection to the camera on port 7878 and turns it into blocking request and reply
 * calls. ConThread connects, starts a session to get a token, marks the application connected and
 * then reads JSON objects forever, storing each in replies by msg_id and waking waiters; cmd()
 * writes a command and waits on that map. When the connection fails or ends, conThread is cleared
 * so the next getInstance() reconnects.
 */
package com.BraraFen.MediaPlus.service;

import android.os.Handler;
import android.os.Looper;

import com.BraraFen.MediaPlus.AeeApplication;
import com.BraraFen.MediaPlus.bean.ReceiveMsg;
import com.BraraFen.MediaPlus.bean.SendMsg;
import com.BraraFen.MediaPlus.parseconfig.ConnectToHost;
import com.BraraFen.MediaPlus.parseconfig.ParseConfig;
import com.BraraFen.MediaPlus.utils.Constants;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 相机命令通道：TCP 7878 上首尾相接的 JSON 对象
 */
public class ControlCMD {
	private static final ControlCMD instance = new ControlCMD();
	public static ConThread conThread = null;
	private final Map<Integer, ReceiveMsg> replies = new HashMap<Integer, ReceiveMsg>();

	public interface SocketInfoReTurnInfo {
		void returnInfo(Object object);
	}

	/** 未连接且没有正在进行的连接时，开始连接 */
	public static synchronized ControlCMD getInstance() {
		// synchronized plus both checks keep callers from starting a second connect while one is
		// in progress or up.
		if (conThread == null && !AeeApplication.getInstance().isConnect) {
			conThread = instance.new ConThread();
			conThread.start();
		}
		return instance;
	}

	/** 发送命令并等待同一 msg_id 的回复；未连接或超时返回 null */
	public ReceiveMsg cmd(SendMsg sendMsg) {
		ConThread thread = conThread;
		if (thread == null || !AeeApplication.getInstance().isConnect) {
			return null;
		}
		synchronized (replies) {
			// A stale reply with the same msg_id is dropped first, so only an answer arriving
			// after this send is returned.
			replies.remove(sendMsg.msg_id);
			try {
				thread.send(sendMsg.toJson(AeeApplication.getInstance().token));
				long end = System.currentTimeMillis() + sendMsg.timeout * 1000L;
				long left;
				// wait() releases the replies lock so the reader thread can store the reply and
				// notifyAll; with timeout 5 the loop gives up about 5000 ms after sending and
				// remove returns null.
				while (!replies.containsKey(sendMsg.msg_id) && (left = end - System.currentTimeMillis()) > 0) {
					replies.wait(left);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return replies.remove(sendMsg.msg_id);
		}
	}

	/**
	 * Runs the blocking call on a new thread and passes its result, possibly null, to info on that
	 * thread rather than the main thread.
	 */
	public void cmd(final SocketInfoReTurnInfo info, final SendMsg sendMsg) {
		new Thread() {
			@Override
			public void run() {
				info.returnInfo(cmd(sendMsg));
			}
		}.start();
	}

	/** 读出一个完整的 JSON 对象 */
	public static String readJson(Reader in) throws IOException {
		// Characters before an opening brace are skipped, braces inside strings and escaped quotes
		// are ignored, and the text up to the brace that brings depth back to 0 is returned: for
		// abc{"a":"}"} it returns {"a":"}"}. Reaching the end of the stream first throws
		// EOFException.
		StringBuilder sb = new StringBuilder();
		int depth = 0;
		boolean inString = false, escaped = false;
		for (int c; (c = in.read()) != -1;) {
			if (depth == 0 && c != '{') {
				continue;
			}
			sb.append((char) c);
			if (inString) {
				if (escaped) escaped = false;
				else if (c == '\\') escaped = true;
				else if (c == '"') inString = false;
			} else if (c == '"') {
				inString = true;
			} else if (c == '{') {
				depth++;
			} else if (c == '}' && --depth == 0) {
				return sb.toString();
			}
		}
		throw new EOFException();
	}

	public class ConThread extends Thread {
		private final CopyOnWriteArrayList<Handler> handlers = new CopyOnWriteArrayList<Handler>();
		private ConnectToHost socket;

		public void addHandler(Handler handler) {
			handlers.addIfAbsent(handler);
		}

		public void removeHandler(Handler handler) {
			handlers.remove(handler);
		}

		/**
		 * synchronized keeps two commands sent at once from interleaving their bytes.
		 */
		synchronized void send(String json) throws IOException {
			socket.getOutputStream().write(json.getBytes("UTF-8"));
		}

		private void notifyHandlers() {
			for (Handler handler : handlers) {
				// Handlers get the same empty message for connecting and disconnecting, so they
				// must read isConnect to tell which.
				handler.sendEmptyMessage(32778);
			}
		}

		@Override
		public void run() {
			final AeeApplication app = AeeApplication.getInstance();
			try {
				socket = ConnectToHost.mConnectToHost(InetAddress.getByName(Constants.IP), 7878, 3000);
			} catch (IOException e) {
				conThread = null;
				return;
			}
			try {
				Reader in = new InputStreamReader(socket.getInputStream(), "UTF-8");
				// The session reply must arrive within the 5000 read limit; setting 0 afterwards
				// lets the loop wait between camera messages without failing.
				socket.setSoTimeout(5000);
				send(new SendMsg(Constants.AMBA_START_SESSION, null, null).toJson(0));
				// A non-numeric param throws and goes to the cleanup below before isConnect is
				// ever set.
				app.token = Integer.parseInt(new ReceiveMsg(readJson(in)).param);
				socket.setSoTimeout(0);
				app.isConnect = true;
				notifyHandlers();
				// Config loading runs on its own thread because this thread must reach the read
				// loop; any cmd() issued here would wait on replies only that loop stores.
				new Thread() {
					@Override
					public void run() {
						ParseConfig.getInstance().startConfigThread();
					}
				}.start();
				while (true) {
					ReceiveMsg receiveMsg = new ReceiveMsg(readJson(in));
					synchronized (replies) {
						replies.put(receiveMsg.msg_id, receiveMsg);
						replies.notifyAll();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			socket.close();
			conThread = null;
			// Only a connection that reached the connected state sends the notice and returns to
			// MainActivity, posted to the main thread.
			if (app.isConnect) {
				app.isConnect = false;
				notifyHandlers();
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						app.returnToMainActivity();
					}
				});
			}
		}
	}
}
