/*
 * Opens a TCP socket to the camera through a static factory. It exposes timeout and close without
 * checked exceptions, printing the stack trace instead of throwing.
 */
package com.BraraFen.MediaPlus.parseconfig;

import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

public class ConnectToHost extends Socket implements ConnectInterface{

	public static ConnectToHost mConnectToHost(InetAddress addr,int port, int timeout)
			throws IOException {
		InetSocketAddress socketAddress = new InetSocketAddress(addr, port);
		Log.d("ConnectToHost", "addr:" + socketAddress.toString());
		ConnectToHost cToHost = new ConnectToHost();
		// The timeout is in milliseconds; a failed or timed-out connect throws IOException to the
		// caller.
		cToHost.connect(socketAddress, timeout);
		return cToHost;
	}

	@Override
	public void setSoTimeout(int timeout) {
		try {
			super.setSoTimeout(timeout);
		} catch (SocketException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void close() {
		try {
			super.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
