/*
 * Holds a long id, a savegprs value and ten further String settings as a LitePal model;
 * DataSupport maps each field to a column, and the accessors simply read and assign.
 */
package com.dorbenia.en.db;

import org.litepal.crud.DataSupport;

public class GpsState2 extends DataSupport {
    /**
     * LitePal sets id on save; until then it reads 0.
     */
    private long id;

    /**
     * Every value is a String with no checks, so unset ones stay null.
     */
    private String savegprs;

    private String msqh;
    private String pyyz;
    private String xsms;
    private String ycqd;
    private String dsqs;
    private String cldw;
    private String dddy;
    private String xmms;

    private String kqgyys;
    private String startSos;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSavegprs() {
        return savegprs;
    }

    public void setSavegprs(String savegprs) {
        this.savegprs = savegprs;
    }

    public String getMsqh() {
        return msqh;
    }

    public void setMsqh(String msqh) {
        this.msqh = msqh;
    }

    public String getPyyz() {
        return pyyz;
    }

    public void setPyyz(String pyyz) {
        this.pyyz = pyyz;
    }

    public String getXsms() {
        return xsms;
    }

    public void setXsms(String xsms) {
        this.xsms = xsms;
    }

    public String getYcqd() {
        return ycqd;
    }

    public void setYcqd(String ycqd) {
        this.ycqd = ycqd;
    }

    public String getDsqs() {
        return dsqs;
    }

    public void setDsqs(String dsqs) {
        this.dsqs = dsqs;
    }

    public String getCldw() {
        return cldw;
    }

    public void setCldw(String cldw) {
        this.cldw = cldw;
    }

    public String getDddy() {
        return dddy;
    }

    public void setDddy(String dddy) {
        this.dddy = dddy;
    }

    public String getXmms() {
        return xmms;
    }

    public void setXmms(String xmms) {
        this.xmms = xmms;
    }

    public String getKqgyys() {
        return kqgyys;
    }

    public void setKqgyys(String kqgyys) {
        this.kqgyys = kqgyys;
    }

    public String getStartSos() {
        return startSos;
    }

    public void setStartSos(String startSos) {
        this.startSos = startSos;
    }
}
