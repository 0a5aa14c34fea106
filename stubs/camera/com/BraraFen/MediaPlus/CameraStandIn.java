package com.BraraFen.MediaPlus;

import com.BraraFen.MediaPlus.service.ControlCMD;
import com.BraraFen.MediaPlus.utils.Constants;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Stands in for the Wi-Fi camera, which no machine here has. On Constants.IP it answers the JSON
 * command socket (TCP 7878), HTTP (80: folder listings and files under the card root, with Range)
 * and RTSP OPTIONS (554), all from the card folder it is given and its settings map.
 */
public class CameraStandIn {
	public final File card;
	/** name to {value, options...}; a name holding "version" is written as "#name:value" */
	public final Map<String, String[]> settings = new TreeMap<String, String[]>();
	private final List<java.io.Closeable> open = new CopyOnWriteArrayList<java.io.Closeable>();
	private int tokens = 0;

	public CameraStandIn(File card) {
		this.card = card;
		new File(card, "DCIM/100MEDIA").mkdirs();
		settings.put("video_resolution", new String[] {"1920x1080 30P", "1920x1080 30P", "1280x720 60P"});
		settings.put("fw_version", new String[] {"1.0"});
	}

	/** Opens the given ports, 7878, 80 and 554 when none are given. */
	public CameraStandIn start(int... ports) throws IOException {
		for (final int port : ports.length > 0 ? ports : new int[] {7878, 80, 554}) {
			final ServerSocket server = new ServerSocket();
			server.setReuseAddress(true);
			server.bind(new InetSocketAddress(Constants.IP, port));
			open.add(server);
			new Thread(() -> {
				try {
					while (true) {
						Socket socket = server.accept();
						open.add(socket);
						new Thread(() -> serve(port, socket)).start();
					}
				} catch (IOException e) {
					// closed by stop()
				}
			}).start();
		}
		return this;
	}

	public void stop() throws IOException {
		for (java.io.Closeable closeable : open) {
			closeable.close();
		}
		open.clear();
	}

	private void serve(int port, Socket socket) {
		try (Socket s = socket) {
			if (port == 7878) {
				session(new InputStreamReader(s.getInputStream(), "UTF-8"), s.getOutputStream());
			}
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			List<String> head = new ArrayList<String>();
			for (String line; (line = in.readLine()) != null && !line.isEmpty();) {
				head.add(line);
			}
			if (port == 554) {
				String seq = "CSeq: 1";
				for (String line : head) {
					if (line.startsWith("CSeq")) seq = line;
				}
				s.getOutputStream().write(("RTSP/1.0 200 OK\r\n" + seq + "\r\n\r\n").getBytes("UTF-8"));
			} else {
				http(head, s.getOutputStream());
			}
		} catch (Exception e) {
			// the app or stop() closed the connection
		}
	}

	private void session(Reader in, OutputStream out) throws Exception {
		int token = 0;
		while (true) {
			JSONObject request = new JSONObject(ControlCMD.readJson(in));
			int id = request.getInt("msg_id");
			JSONObject answer = new JSONObject().put("rval", 0).put("msg_id", id);
			if (id == Constants.AMBA_START_SESSION) {
				answer.put("param", token = ++tokens);
			} else if (request.optInt("token") != token) {
				answer.put("rval", -4);
			} else if (id == Constants.AMBA_GET_ALL_CURRENT_SETTINGS) {
				writeConfig();
			} else if (id == Constants.AMBA_DEL_FILE) {
				answer.put("rval", new File(card, request.getString("param")).delete() ? 0 : -26);
			} else {
				answer.put("rval", -23);
			}
			out.write(answer.toString().getBytes("UTF-8"));
		}
	}

	private void writeConfig() throws IOException {
		StringBuilder sb = new StringBuilder("camera\n");
		for (Map.Entry<String, String[]> e : settings.entrySet()) {
			String[] v = e.getValue();
			if (e.getKey().contains("version")) {
				sb.append('#').append(e.getKey()).append(':').append(v[0]).append('\n');
				continue;
			}
			sb.append('#').append(e.getKey()).append('=').append(v[0]).append('\n');
			if (v.length > 1) {
				sb.append("options=").append(String.join(";", Arrays.copyOfRange(v, 1, v.length))).append('\n');
			}
			sb.append("permission=").append(v.length > 1 ? "settable" : "readonly").append('\n');
		}
		File config = new File(card, "pref/config");
		config.getParentFile().mkdirs();
		Files.write(config.toPath(), sb.toString().getBytes("UTF-8"));
	}

	private void http(List<String> head, OutputStream out) throws IOException {
		File file = new File(card, URLDecoder.decode(head.get(0).split(" ")[1], "UTF-8"));
		long from = 0;
		for (String line : head) {
			if (line.toLowerCase().startsWith("range: bytes=")) {
				from = Long.parseLong(line.substring(13, line.indexOf('-')));
			}
		}
		byte[] body;
		String status = "200 OK", type = "application/octet-stream";
		if (file.isDirectory()) {
			StringBuilder sb = new StringBuilder("<html><body><table><tr><td><a href=\"../\">../</a></td><td></td><td></td></tr>\n");
			String[] names = file.list();
			Arrays.sort(names);
			for (String name : names) {
				File f = new File(file, name);
				sb.append(String.format("<tr><td><a href=\"%1$s\">%1$s</a></td><td>%2$tF %2$tT</td><td>%3$d</td></tr>\n", name, f.lastModified(), f.length()));
			}
			body = sb.append("</table></body></html>").toString().getBytes("UTF-8");
			type = "text/html; charset=UTF-8";
		} else if (file.isFile()) {
			byte[] all = Files.readAllBytes(file.toPath());
			body = Arrays.copyOfRange(all, (int) from, all.length);
			if (from > 0) {
				status = "206 Partial Content\r\nContent-Range: bytes " + from + "-" + (all.length - 1) + "/" + all.length;
			}
		} else {
			status = "404 Not Found";
			body = new byte[0];
		}
		out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
		out.write(body);
	}
}
