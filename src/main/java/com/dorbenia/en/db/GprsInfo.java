/*
 * Holds one device's profile and latest position report as a LitePal model: extending DataSupport
 * maps each private field to a column of its own table, and the getters and setters only read and
 * assign fields with no checks. Every value, including coordinates, speed, times and statuses, is
 * a String, so nothing here parses, validates or converts it, and an unset value stays null. The
 * class declares no id field of its own.
 */
package com.dorbenia.en.db;

import org.litepal.crud.DataSupport;

public class GprsInfo extends DataSupport {

    /**
     * IMEI is plain text; nothing in this class requires it to be present or unique.
     */
    private String IMEI;//唯一标识
    private String Name;//名称
    private String Type;//设备类型
    private String Model;//设备型号
    private String TEL;
    private String Email;

    /**
     * Latitude and longitude are kept as text, just as DBManager stores lat and lng in gps_record.
     */
    private String Lat;//纬度
    private String Lng;//经度
    /**
     * Numeric readings such as Speed are strings, so a text sort puts "10" before "9".
     */
    private String Speed;
    private String Direction;//方向
    private String Altitude;//海拔
    private String Oil;
    private String Oil2;
    private String Temperature;
    private String LBS;
    private String DoorStatus;
    private String AccStatus;
    /**
     * GpsState4 has fields with these same names in its own table; nothing here keeps the two in
     * step.
     */
    private String StockadePoint;
    private String Status;
    private String GpsAddress;
    /**
     * Times and dates are free-form strings; no format is imposed, so callers must agree on one
     * before comparing them.
     */
    private String LastOnlineTime;
    private String DateTime;
    private String ExpiryDate; //到期时间
    private String MoveAlarmCircle;//移动警范围



    /**
     * Declared apart from the others but mapped like any other String field.
     */
    private String gpsGroup;

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public String getName() {
        return Name;
    }

    /**
     * Parameters are lowercase while fields are capitalised, so a plain assignment reaches the
     * field without this.
     */
    public void setName(String name) {
        Name = name;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String model) {
        Model = model;
    }

    public String getTEL() {
        return TEL;
    }

    public void setTEL(String TEL) {
        this.TEL = TEL;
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

    public String getTemperature() {
        return Temperature;
    }

    public void setTemperature(String temperature) {
        Temperature = temperature;
    }

    public String getLBS() {
        return LBS;
    }

    public void setLBS(String LBS) {
        this.LBS = LBS;
    }

    public String getDoorStatus() {
        return DoorStatus;
    }

    public void setDoorStatus(String doorStatus) {
        DoorStatus = doorStatus;
    }

    public String getAccStatus() {
        return AccStatus;
    }

    public void setAccStatus(String accStatus) {
        AccStatus = accStatus;
    }

    public String getStockadePoint() {
        return StockadePoint;
    }

    public void setStockadePoint(String stockadePoint) {
        StockadePoint = stockadePoint;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getGpsAddress() {
        return GpsAddress;
    }

    public void setGpsAddress(String gpsAddress) {
        GpsAddress = gpsAddress;
    }

    public String getLastOnlineTime() {
        return LastOnlineTime;
    }

    public void setLastOnlineTime(String lastOnlineTime) {
        LastOnlineTime = lastOnlineTime;
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    public String getExpiryDate() {
        return ExpiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        ExpiryDate = expiryDate;
    }

    public String getMoveAlarmCircle() {
        return MoveAlarmCircle;
    }

    public void setMoveAlarmCircle(String moveAlarmCircle) {
        MoveAlarmCircle = moveAlarmCircle;
    }

    public String getGpsGroup() {
        return gpsGroup;
    }

    public void setGpsGroup(String gpsGroup) {
        this.gpsGroup = gpsGroup;
    }
}
