/*
 * Bare data holder for one template's engine properties: id, title, stream size, version,
 * category, layout values and an array of sub paster ids. It has no logic.
 */
package com.dordeno.engine.component.template.model;

import com.dordeno.engine.component.template.keep.Keep;

@Keep
public class XytEngineInfo {

    public long ttidLong;

    public String extraInfo;

    public String title;

    public int streamWidth;

    public int streamHeight;

    public int version;

    public boolean needDownload;

    public int catagoryID;

    public int configureCount;

    public int templateType;

    public int layoutFlag;

    public long[] subPasterIds;
}
