/*
 * Holds loaded AudioBeans plus a hasMore flag, initially true, and an index starting at zero.
 */
package com.selterel.garvotia.module.tool.music.bean;

import java.io.Serializable;
import java.util.List;

public class NetData implements Serializable {
    public List<AudioBean> audioBeans;
    public boolean hasMore = true;
    public int index = 0;
}
