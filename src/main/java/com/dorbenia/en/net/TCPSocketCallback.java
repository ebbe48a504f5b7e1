package com.dorbenia.en.net;

public interface TCPSocketCallback {
	/** Only the bytes read, not the whole buffer. */
	void tcp_receive(byte[] recvBuffer);

	void tcp_disconnect();

	void tcp_connected();
}
