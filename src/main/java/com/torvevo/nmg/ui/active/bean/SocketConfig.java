package com.torvevo.nmg.ui.active.bean;

/**
 * Address of the file server that takes a sign-up's files over a socket (getFileUploadInfo).
 */
public class SocketConfig {

	private String host;
	private int port;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}
}
