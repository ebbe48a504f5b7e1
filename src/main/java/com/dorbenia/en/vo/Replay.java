/*
 * Holds one replay point: the time in AlarmTime, latitude, longitude and direction, all strings.
 * Only the default constructor exists, so every field stays null until set.
 */
package com.dorbenia.en.vo;

public class Replay {

	private String AlarmTime;

	private String Lat;

	private String Lng;

	private String Direction;

	public String getAlarmTime() {
		return AlarmTime;
	}

	public void setAlarmTime(String alarmTime) {
		AlarmTime = alarmTime;
	}

	public String getLat() {
		return Lat;
	}

	public void setLat(String lat) {
		Lat = lat;
	}

	public String getLng() {
		return Lng;
	}

	public void setLng(String lng) {
		Lng = lng;
	}

	public String getDirection() {
		return Direction;
	}

	public void setDirection(String direction) {
		Direction = direction;
	}
}
