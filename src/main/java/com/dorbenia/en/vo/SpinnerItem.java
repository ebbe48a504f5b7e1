package com.dorbenia.en.vo;

public class SpinnerItem {
	private String key;
	private String value;

	public SpinnerItem(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	/** The spinner shows this, and callers read the chosen value through it. */
	@Override
	public String toString() {
		return value;
	}
}
