/*
 * Pairs an hour label with a percentage, both as strings, set together by the constructor and
 * changeable afterwards through setters.
 */
package com.dorbenia.en.vo;

public class Oil {
	private String hour;
	private String percentage;
	
	public Oil(String hour, String percentage) {
		super();
		this.hour = hour;
		this.percentage = percentage;
	}

	public String getHour() {
		return hour;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public String getPercentage() {
		return percentage;
	}

	public void setPercentage(String percentage) {
		this.percentage = percentage;
	}

}
