/*
 * Serializable holder for one history entry of a device: the AlarmTime and AlarmCode, the
 * position, speed, direction and altitude, the oil, temperature and LBS readings, acc and door
 * status, an Image string, the imei, an alarm description, the GPS address and a Name. Every field
 * is a String that stays null until set, since only the default constructor exists, and each one
 * is read and written through its own accessor.
 */
package com.dorbenia.en.vo;

import java.io.Serializable;

public class ReportHistory implements Serializable {

	/**
	 * Fixed so that serialized copies stay readable while the fields are unchanged.
	 */
	private static final long serialVersionUID = 5768383714310025649L;

	private String AlarmTime;

	private String AlarmCode;

	private String Lat;

	private String Lng;

	private String Speed;

	private String Direction;

	private String Altitude;

	private String Oil;

	private String Oil2;

	private String Tempereture;

	private String LBS;

	private String AccStatus;

	private String DoorStatus;

	private String Image;

    /**
     * Named imei here, unlike the IMEI field in Report and ConsoleChildVO, so its accessors are
     * getImei and setImei.
     */
    private String imei;

	/**
	 * Set separately from AlarmCode, and nothing here keeps the two matched, so a caller that
	 * changes the code must update this text too.
	 */
	private String alarmDescription;

	private String GpsAddress;

	private String Name;

	public String getAlarmTime() {
		return AlarmTime;
	}

	public void setAlarmTime(String alarmTime) {
		AlarmTime = alarmTime;
	}

	public String getAlarmCode() {
		return AlarmCode;
	}

	public void setAlarmCode(String alarmCode) {
		AlarmCode = alarmCode;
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

	public void setLBS(String lBS) {
		LBS = lBS;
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

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

	public String getAlarmDescription() {
		return alarmDescription;
	}

	public void setAlarmDescription(String alarmDescription) {
		this.alarmDescription = alarmDescription;
	}

	public String getGpsAddress() {
		return GpsAddress;
	}

	public void setGpsAddress(String gpsAddress) {
		GpsAddress = gpsAddress;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

}
