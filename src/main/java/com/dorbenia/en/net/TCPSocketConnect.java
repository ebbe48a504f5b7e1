/*
 * setAddress must be called before the thread starts. write() may be called from any thread; it
 * only enqueues, and a second sender thread drains the queue. disconnect() sets closed, wakes the
 * sender and closes the socket, which ends the blocking read. run() then reports tcp_disconnect
 * once.
 */
package com.dorbenia.en.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs on its own thread: connects, hands every read to the callback, and sends what write() queued,
 * so that the main thread never does socket I/O.
 */
public class TCPSocketConnect implements Runnable {
	private final TCPSocketCallback callback;
	/**
	 * The queue is unbounded, so offer never blocks. Data written before the connection opens
	 * waits there.
	 */
	private final LinkedBlockingQueue<byte[]> sendQueue = new LinkedBlockingQueue<>();
	private String host;
	private int port;
	private volatile Socket socket;
	private volatile boolean closed;

	public TCPSocketConnect(TCPSocketCallback callback) {
		this.callback = callback;
	}

	public void setAddress(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public void write(byte[] data) {
		sendQueue.offer(data);
	}

	public void disconnect() {
		closed = true;
		// The empty array only wakes take() so the sender can see closed. Zero-length data is
		// skipped, so write(new byte[0]) sends nothing.
		sendQueue.offer(new byte[0]);
		try {
			if (socket != null)
				socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		try {
			socket = new Socket(host, port);
			// This covers a disconnect that arrived during connection. getOutputStream then
			// throws, and finally reports the disconnect.
			if (closed)
				socket.close();
			final OutputStream out = socket.getOutputStream();
			Thread sender = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						while (!closed) {
							byte[] data = sendQueue.take();
							if (data.length > 0) {
								out.write(data);
								out.flush();
							}
						}
					} catch (Exception e) {
						disconnect();
					}
				}
			});
			sender.start();
			callback.tcp_connected();
			InputStream in = socket.getInputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				if (closed)
					break;
				// The bytes are copied because the buffer is reused by the next read.
				callback.tcp_receive(Arrays.copyOf(buffer, n));
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing here also stops the sender thread.
			disconnect();
			callback.tcp_disconnect();
		}
	}
}
