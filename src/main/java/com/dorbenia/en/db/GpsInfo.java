/*
 * Holds one tracker's settings as plain string fields for LitePal to save and load through
 * DataSupport. The setters store whatever they are given, so null or empty text passes through
 * unchanged.
 */
package com.dorbenia.en.db;

import org.litepal.crud.DataSupport;

/**
 * LitePal model of an SMS-mode device. isUseCard2 "2" means send to tel2, anything else tel1.
 */
public class GpsInfo extends DataSupport {
    /**
     * There is no setter, so the value stays 0 until LitePal fills it on save or load.
     */
    private long id;
    private String imei;
    private String gpsName;
    private String model;
    private String groupName;
    private String tel1;
    private String tel2;
    /**
     * Stored exactly as typed; nothing here checks or transforms it.
     */
    private String passWord;
    /**
     * Held as text rather than a boolean, so callers compare strings.
     */
    private String isUseCard2;
    /**
     * Stored as text and never parsed here; any format that callers write is kept.
     */
    private String lastVerifyTime;
    /**
     * Stored as given, next to lastVerifyTime; this class does not check that the two belong
     * together.
     */
    private String verifyCode;

    public long getId() {
        return id;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getGpsName() {
        return gpsName;
    }

    public void setGpsName(String gpsName) {
        this.gpsName = gpsName;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getTel1() {
        return tel1;
    }

    public void setTel1(String tel1) {
        this.tel1 = tel1;
    }

    public String getTel2() {
        return tel2;
    }

    public void setTel2(String tel2) {
        this.tel2 = tel2;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getIsUseCard2() {
        return isUseCard2;
    }

    public void setIsUseCard2(String isUseCard2) {
        this.isUseCard2 = isUseCard2;
    }

    public String getLastVerifyTime() {
        return lastVerifyTime;
    }

    public void setLastVerifyTime(String lastVerifyTime) {
        this.lastVerifyTime = lastVerifyTime;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
