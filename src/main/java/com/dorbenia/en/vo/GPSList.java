/*
 * Plain holder for one device entry: identity, type, group and contact fields, position, speed,
 * direction and altitude, oil and temperature readings, acc and door status, stockade point and
 * move alarm circle, and expiry and last online times, all as Strings. Only the default
 * constructor exists, so every field stays null until its setter is called. Its accessors use the
 * same names as ConsoleChildVO's, including getTempereture, but it has no Model, DateTime,
 * GpsAddress, IsOnline or Status.
 */
package com.dorbenia.en.vo;

public class GPSList {
	private String IMEI;

	private String Name;

	private String Type;

	private String Group;

	private String TEL;

	private String Email;

	/**
	 * Lat and Lng are kept as text, so callers must parse them before doing any numeric work.
	 */
	private String Lat;

	private String Lng;

	private String Speed;

	private String Direction;

	private String Altitude;

	private String Oil;

	private String Oil2;

	/**
	 * Here the field itself is spelled Tempereture, which matches its getter and setter.
	 */
	private String Tempereture;

	private String LBS;

	private String AccStatus;

	private String DoorStatus;

	private String StockadePoint;

	private String MoveAlarmCircle;

	private String ExpiryDate;

	private String LastOnlineTime;

	public String getIMEI() {
		return IMEI;
	}

	public void setIMEI(String imei) {
		IMEI = imei;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getGroup() {
		return Group;
	}

	public void setGroup(String group) {
		Group = group;
	}

	public String getTEL() {
		return TEL;
	}

	public void setTEL(String tel) {
		TEL = tel;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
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

	public String getSpeed() {
		return Speed;
	}

	public void setSpeed(String speed) {
		Speed = speed;
	}

	public String getDirection() {
		return Direction;
	}

	public void setDirection(String direction) {
		Direction = direction;
	}

	public String getAltitude() {
		return Altitude;
	}

	public void setAltitude(String altitude) {
		Altitude = altitude;
	}

	public String getOil() {
		return Oil;
	}

	public void setOil(String oil) {
		Oil = oil;
	}

	public String getOil2() {
		return Oil2;
	}

	public void setOil2(String oil2) {
		Oil2 = oil2;
	}

	public String getTempereture() {
		return Tempereture;
	}

	public void setTempereture(String tempereture) {
		Tempereture = tempereture;
	}

	public String getLBS() {
		return LBS;
	}

	public void setLBS(String lbs) {
		LBS = lbs;
	}

	public String getAccStatus() {
		return AccStatus;
	}

	public void setAccStatus(String accStatus) {
		AccStatus = accStatus;
	}

	public String getDoorStatus() {
		return DoorStatus;
	}

	public void setDoorStatus(String doorStatus) {
		DoorStatus = doorStatus;
	}

	public String getStockadePoint() {
		return StockadePoint;
	}

	public void setStockadePoint(String stockadePoint) {
		StockadePoint = stockadePoint;
	}

	public String getMoveAlarmCircle() {
		return MoveAlarmCircle;
	}

	public void setMoveAlarmCircle(String moveAlarmCircle) {
		MoveAlarmCircle = moveAlarmCircle;
	}

	public String getExpiryDate() {
		return ExpiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		ExpiryDate = expiryDate;
	}

	public String getLastOnlineTime() {
		return LastOnlineTime;
	}

	public void setLastOnlineTime(String lastOnlineTime) {
		LastOnlineTime = lastOnlineTime;
	}

}
