/*
 * Keeps one reported position with latitude, longitude and time as unparsed strings, so callers
 * must convert them before doing any arithmetic.
 */
package com.dorbenia.en.db;

import org.litepal.crud.DataSupport;

/**
 * LitePal model of one position reported by SMS, linked to GpsInfo by gpsid.
 */
public class LatLngRecord extends DataSupport {
    private long id;
    private String latString;
    private String lngString;
    private String recordtime;
    /**
     * Only a setter exists, and it defaults to 0 when never set, which matches no saved GpsInfo.
     */
    private long gpsid;

    public long getId() {
        return id;
    }

    public String getLatString() {
        return latString;
    }

    public void setLatString(String latString) {
        this.latString = latString;
    }

    public String getLngString() {
        return lngString;
    }

    public void setLngString(String lngString) {
        this.lngString = lngString;
    }

    public String getRecordtime() {
        return recordtime;
    }

    public void setRecordtime(String recordtime) {
        this.recordtime = recordtime;
    }

    public void setGpsid(long gpsid) {
        this.gpsid = gpsid;
    }
}
