package com.dorbenia.en.db;

import org.litepal.crud.DataSupport;

/**
 * LitePal model of the last online time of a device, by IMEI.
 */
public class GpsOnLineState extends DataSupport {
    private long id;
    private String IMEI;
    private String lastOnlineTime;

    public long getId() {
        return id;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public void setLastOnlineTime(String lastOnlineTime) {
        this.lastOnlineTime = lastOnlineTime;
    }
}
