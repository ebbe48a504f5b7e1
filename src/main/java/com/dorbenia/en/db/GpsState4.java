/*
 * A LitePal model keeping stockadePoint and moveAlarmCircle as text beside a long id; GprsInfo has
 * fields with the same names in its own table.
 */
package com.dorbenia.en.db;

import org.litepal.crud.DataSupport;

public class GpsState4 extends DataSupport {
    private long id;
    private String stockadePoint; //设防撤防；
    private String moveAlarmCircle; //移动警范围

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getStockadePoint() {
        return stockadePoint;
    }

    public void setStockadePoint(String stockadePoint) {
        this.stockadePoint = stockadePoint;
    }

    public String getMoveAlarmCircle() {
        return moveAlarmCircle;
    }

    public void setMoveAlarmCircle(String moveAlarmCircle) {
        this.moveAlarmCircle = moveAlarmCircle;
    }
}
