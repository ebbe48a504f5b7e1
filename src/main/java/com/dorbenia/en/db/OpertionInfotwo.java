/*
 * A LitePal model holding a name string, a status string and a gpsid number besides its own id.
 */
package com.dorbenia.en.db;

import org.litepal.crud.DataSupport;

public class OpertionInfotwo extends DataSupport {
    private long id;
    private String OpertionName;
    private String OpertionStatus;
    /**
     * gpsid is a plain long column: nothing here links it to another table, and it reads 0 until
     * set.
     */
    private long gpsid;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOpertionName() {
        return OpertionName;
    }

    public void setOpertionName(String opertionName) {
        OpertionName = opertionName;
    }

    public String getOpertionStatus() {
        return OpertionStatus;
    }

    public void setOpertionStatus(String opertionStatus) {
        OpertionStatus = opertionStatus;
    }

    public long getGpsid() {
        return gpsid;
    }

    public void setGpsid(long gpsid) {
        this.gpsid = gpsid;
    }
}
