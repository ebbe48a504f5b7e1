/*
 * Holds a single AccountID string, read and written through its getter and setter.
 */
package com.dorbenia.en.vo;

public class SubAccount {
	private String AccountID;

	public String getAccountID() {
		return AccountID;
	}

	public void setAccountID(String accountID) {
		AccountID = accountID;
	}

}
