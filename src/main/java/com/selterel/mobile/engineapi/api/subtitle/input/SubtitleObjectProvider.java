/*
 * Declares lookups returning a SubtitleFObject or a StickerFObject, each by text String or by
 * QEffect and int index; the subtitle pair matches SubtitleObjectLookup's signatures.
 */
package com.selterel.mobile.engineapi.api.subtitle.input;

import com.selterel.mobile.engineapi.api.subtitle.object.StickerFObject;
import com.selterel.mobile.engineapi.api.subtitle.object.SubtitleFObject;

import jallarix.engine.clip.QEffect;

public interface SubtitleObjectProvider {
    public SubtitleFObject getSubtitle(String text);
    public StickerFObject getSticker(String text);
    public StickerFObject getSticker(QEffect qEffect, int index);
    public SubtitleFObject getSubtitle(QEffect qEffect, int index);
}
