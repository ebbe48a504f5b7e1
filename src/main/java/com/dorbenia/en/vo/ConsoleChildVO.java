/*
 * Serializable holder for one device's details and latest state: identity, type, model, group and
 * contact fields, position, speed, direction and altitude, oil and temperature readings, acc and
 * door status, stockade point and move alarm circle, expiry and time fields, GPS address, online
 * flag and status. Every data field is a String except IsOnline, a Boolean that stays null until
 * set. The copy constructor builds a separate object from an existing one, so setters called on
 * the copy leave the source unchanged.
 */
package com.dorbenia.en.vo;

import java.io.Serializable;

public class ConsoleChildVO implements Serializable, Cloneable {

	/**
	 * Fixed so that serialized copies stay readable while the fields are unchanged.
	 */
	private static final long serialVersionUID = 2569773652055791785L;

	/**
	 * Written in capitals, so its accessors are getIMEI and setIMEI.
	 */
	private String IMEI;

	private String Name;

	private String Type;

	private String Model;

	private String Group;

	private String TEL;

	private String Email;

	private String Lat;

	private String Lng;

	private String Speed;

	private String Direction;

	private String Altitude;

	private String Oil;

	private String Oil2;

	private String Temperature;

	private String LBS;

	private String AccStatus;

	private String DoorStatus;

	private String StockadePoint;

	private String MoveAlarmCircle;

	private String ExpiryDate;

	private String DateTime;

	private String LastOnlineTime;

	private String GpsAddress;

	/**
	 * A Boolean rather than a boolean, so it can be null when the online state is unknown; its
	 * accessors are getOnline and setOnline.
	 */
	private Boolean IsOnline;

	private String Status;

	public ConsoleChildVO() {
		super();
	}

	/**
	 * Copies field by field from vo. Each value is a String or a Boolean, both immutable, so
	 * sharing the references is enough for a separate copy. A null vo throws NullPointerException
	 * at the first getter call.
	 */
	public ConsoleChildVO(ConsoleChildVO vo) {
		IMEI = vo.getIMEI();
		Name = vo.getName();
		Type = vo.getType();
		Model = vo.getModel();
		Group = vo.getGroup();
		TEL = vo.getTEL();
		Email = vo.getEmail();
		Lat = vo.getLat();
		Lng = vo.getLng();
		Speed = vo.getSpeed();
		Direction = vo.getDirection();
		Altitude = vo.getAltitude();
		Oil = vo.getOil();
		Oil2 = vo.getOil2();
		// The Temperature field's accessors are spelled getTempereture and setTempereture, so the
		// copy reads it under that name.
		Temperature = vo.getTempereture();
		LBS = vo.getLBS();
		AccStatus = vo.getAccStatus();
		DoorStatus = vo.getDoorStatus();
		StockadePoint = vo.getStockadePoint();
		MoveAlarmCircle = vo.getMoveAlarmCircle();
		ExpiryDate = vo.getExpiryDate();
		DateTime = vo.getDateTime();
		LastOnlineTime = vo.getLastOnlineTime();
		GpsAddress = vo.getGpsAddress();
		IsOnline = vo.getOnline();
	}

	/**
	 * Named getOnline rather than getIsOnline, and setOnline is its setter.
	 */
	public Boolean getOnline() {
		return IsOnline;
	}

	public void setOnline(Boolean online) {
		IsOnline = online;
	}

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

	/**
	 * Reads the Temperature field even though the method name is spelled differently.
	 */
	public String getTempereture() {
		return Temperature;
	}

	public void setTempereture(String tempereture) {
		Temperature = tempereture;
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

	public String getGpsAddress() {
		return GpsAddress;
	}

	public void setGpsAddress(String gpsAddress) {
		GpsAddress = gpsAddress;
	}

	public String getDateTime() {
		return DateTime;
	}

	public void setDateTime(String dateTime) {
		DateTime = dateTime;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getModel() {
		return Model;
	}

	public void setModel(String model) {
		Model = model;
	}

}
