/*
 * A row of EventDatabase; Dao.insert fills id, which Dao.delete later uses to remove the row.
 */
package com.garrato.analysis.mobile.ub.db;

/**
 * One stored event row: id, creation time and the event's JSON.
 */
public class KakaLogEntity {
    public long id;
    public long createTime;
    public String data;

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setData(String data) {
        this.data = data;
    }
}
