/*
 * Serializable record of one file download: remote and local paths, two type codes, total size,
 * state and time, with plain accessors and no checks.
 */
package com.dordeno.wecycle.module.db.entity;

import java.io.Serializable;

public class Download implements Serializable {
    /**
     * Changing this value makes previously serialized Download objects fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -387407445390074993L;


    private long id;
    /**
     * 远程路径
     */
    private String remote;
    /**
     * 本地路径
     */
    private String local;
    private int mainType;
    private int subType;

    /**
     * 文件总大小。
     */
    private long totalSize;

    /**
     * state is a long with no named values here, so setState accepts any number.
     */
    private long state;

    private long time;



    /**
     * Takes the eight fields in declaration order; mainType and subType are adjacent ints, so
     * swapping them compiles without complaint.
     */
    public Download(long id, String remote, String local, int mainType, int subType, long totalSize, long state,
                    long time) {
        this.id = id;
        this.remote = remote;
        this.local = local;
        this.mainType = mainType;
        this.subType = subType;
        this.totalSize = totalSize;
        this.state = state;
        this.time = time;
    }

    public long getId() {
        return this.id;
    }

    public String getLocal() {
        return this.local;
    }

    public int getMainType() {
        return this.mainType;
    }

    public String getRemote() {
        return this.remote;
    }

    public long getState() {
        return state;
    }

    public int getSubType() {
        return this.subType;
    }

    public long getTime() {
        return this.time;
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public void setMainType(int mainType) {
        this.mainType = mainType;
    }

    public void setRemote(String remote) {
        this.remote = remote;
    }

    public void setState(long state) {
        this.state = state;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * Leaves id, sizes, state and time at 0 and both paths null until setters run.
     */
    public Download() {}
}
