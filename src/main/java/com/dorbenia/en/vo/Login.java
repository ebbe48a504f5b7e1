/*
 * Holds a login result: a Login string, a MainUser string and a message in MSG, each reached
 * through its own getter and setter.
 */
package com.dorbenia.en.vo;

public class Login {
	private String Login;

	private String MainUser;

	private String MSG;

	public String getLogin() {
		return Login;
	}

	public void setLogin(String login) {
		Login = login;
	}

	public String getMainUser() {
		return MainUser;
	}

	public void setMainUser(String mainUser) {
		MainUser = mainUser;
	}

	public String getMSG() {
		return MSG;
	}

	public void setMSG(String msg) {
		MSG = msg;
	}

}
