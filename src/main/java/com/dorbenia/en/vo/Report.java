/*
 * Serializable holder for one report entry: the Report text, the device IMEI, a Date and a
 * TimeFrom and TimeTo pair. All are strings that stay null until set, since only the default
 * constructor exists.
 */
package com.dorbenia.en.vo;

import java.io.Serializable;

public class Report implements Serializable {

	/**
	 * Fixed so that serialized copies stay readable while the fields are unchanged.
	 */
	private static final long serialVersionUID = -5141240707637110756L;

	private String Report;

	private String IMEI;

	private String Date;

	private String TimeFrom;

	private String TimeTo;

	public String getReport() {
		return Report;
	}

	public void setReport(String report) {
		Report = report;
	}

	public String getIMEI() {
		return IMEI;
	}

	public void setIMEI(String imei) {
		IMEI = imei;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	public String getTimeFrom() {
		return TimeFrom;
	}

	public void setTimeFrom(String timeFrom) {
		TimeFrom = timeFrom;
	}

	public String getTimeTo() {
		return TimeTo;
	}

	public void setTimeTo(String timeTo) {
		TimeTo = timeTo;
	}

}
