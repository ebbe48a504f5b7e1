package com.dorbenia.en.net;

/**
 * One request for the tracking server; the text is already a whole request built by the requset classes.
 */
public class Packet {
	private String msg;

	public void pack(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}
}
