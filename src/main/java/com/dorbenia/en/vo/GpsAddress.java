/*
 * Holds one address string behind a getter and setter; nothing checks or formats it.
 */
package com.dorbenia.en.vo;

public class GpsAddress {
	private String formatted_address;

	public String getFormatted_address() {
		return formatted_address;
	}

	public void setFormatted_address(String formatted_address) {
		this.formatted_address = formatted_address;
	}
}
