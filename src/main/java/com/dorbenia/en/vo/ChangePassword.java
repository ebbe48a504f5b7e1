/*
 * Holds a single string in a field named ChangePassword, read and written through its getter and
 * setter.
 */
package com.dorbenia.en.vo;

public class ChangePassword {
	private String ChangePassword;

	public String getChangePassword() {
		return ChangePassword;
	}

	public void setChangePassword(String changePassword) {
		ChangePassword = changePassword;
	}

}
