/*
 * Holds process-wide settings in public fields with getters and setters: an id, three SMS ids and
 * four boolean flags. Any code holding the Application object reads and changes them. On each
 * process start, onCreate lets LitePal start up and then clears every stored GprsInfo row, so
 * GprsInfo data never outlives the process.
 */
package com.dorbenia.en.carsh;

import com.dorbenia.en.db.GprsInfo;

import org.litepal.LitePalApplication;
import org.litepal.crud.DataSupport;

public class CrashApplication extends LitePalApplication {

    public long id;

    /**
     * 短信相关
     */
    public String smsid;

    public String smsOperationId;
    public String smsPositionId;
    /**
     * The flags start as ydkz, bfcf and zdbj true and savegprs false on each process start.
     * Nothing here stores them, so a change lasts only while the process runs.
     */
    public boolean ydkz = true;
    public boolean bfcf = true;
    public boolean savegprs = false;
    public boolean zdbj = true;

    @Override
    public void onCreate() {
        super.onCreate();
        // This must follow super.onCreate(), where LitePalApplication sets up LitePal. deleteAll
        // with no conditions removes every GprsInfo row.
        DataSupport.deleteAll(GprsInfo.class);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSmsid() {
        return smsid;
    }

    public void setSmsid(String smsid) {
        this.smsid = smsid;
    }

    public String getSmsOperationId() {
        return smsOperationId;
    }

    public void setSmsOperationId(String smsOperationId) {
        this.smsOperationId = smsOperationId;
    }

    public String getSmsPositionId() {
        return smsPositionId;
    }

    public void setSmsPositionId(String smsPositionId) {
        this.smsPositionId = smsPositionId;
    }

    public boolean isYdkz() {
        return ydkz;
    }

    public void setYdkz(boolean ydkz) {
        this.ydkz = ydkz;
    }

    public boolean isBfcf() {
        return bfcf;
    }

    public void setBfcf(boolean bfcf) {
        this.bfcf = bfcf;
    }

    public boolean isSavegprs() {
        return savegprs;
    }

    public void setSavegprs(boolean savegprs) {
        this.savegprs = savegprs;
    }

    public boolean isZdbj() {
        return zdbj;
    }

    public void setZdbj(boolean zdbj) {
        this.zdbj = zdbj;
    }
}
