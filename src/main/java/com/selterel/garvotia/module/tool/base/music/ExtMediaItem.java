/*
 * Extends MediaItem with four extra public fields, which the copy constructor carries over from
 * the source item.
 */
package com.selterel.garvotia.module.tool.base.music;

import com.lorlavia.mobile.tools.service.editor.MediaItem;

public class ExtMediaItem extends MediaItem {

    public long lFlag;
    public int nFromtype;
    public long lGroupKey;
    public String strMisc;

    public ExtMediaItem() {
        super();
    }

    public ExtMediaItem(ExtMediaItem mediaItem) {
        super(mediaItem);
        // This check runs only after super(mediaItem), so a null source leaves the four extra
        // fields at their defaults.
        if (mediaItem == null) {
            return ;
        }
        this.lFlag = mediaItem.lFlag;
        this.lGroupKey = mediaItem.lGroupKey;
        this.nFromtype = mediaItem.nFromtype;
        this.strMisc = mediaItem.strMisc;
    }



}
