package com.dorbenia.en.vo;

/**
 * One entry of the server list; the field names are the list's JSON keys.
 */
public class Server {
	private String servername;
	private String serverip;
	private String port;

	public String getServername() {
		return servername;
	}

	public String getServerip() {
		return serverip;
	}

	public String getPort() {
		return port;
	}
}
