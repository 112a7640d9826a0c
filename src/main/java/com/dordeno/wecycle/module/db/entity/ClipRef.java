/*
 * Serializable record that ties a clip id to the id of the project it belongs to, with plain
 * accessors.
 */
package com.dordeno.wecycle.module.db.entity;

import java.io.Serializable;

public class ClipRef implements Serializable {
    private static final long serialVersionUID = -351211731489376923L;
    /**
     * Boxed so it can be null, while prjId and clipId are primitives that start at 0 under the
     * no-arg constructor.
     */
    private Long id;
    /**
     * 所属项目id
     */
    private long prjId;
    private long clipId;

    public ClipRef(Long id, long prjId, long clipId) {
        this.id = id;
        this.prjId = prjId;
        this.clipId = clipId;
    }

    public long getClipId() {
        return this.clipId;
    }

    public Long getId() {
        return id;
    }

    public long getPrjId() {
        return this.prjId;
    }

    public void setClipId(long clipId) {
        this.clipId = clipId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPrjId(long prjId) {
        this.prjId = prjId;
    }

    public ClipRef() {}
}
