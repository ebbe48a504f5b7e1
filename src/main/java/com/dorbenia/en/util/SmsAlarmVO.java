package com.dorbenia.en.util;

/**
 * An SMS alarm kept pending for a tracker (its GpsInfo id).
 */
public class SmsAlarmVO {
	private long id;
	private String alarmCode;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getAlarmCode() {
		return alarmCode;
	}

	public void setAlarmCode(String alarmCode) {
		this.alarmCode = alarmCode;
	}
}
