/*
 * Declares two ways to get a SubtitleFObject: by a text String, or by a QEffect and int index.
 */
package com.selterel.mobile.engineapi.api.subtitle.input;

import com.selterel.mobile.engineapi.api.subtitle.object.SubtitleFObject;

import jallarix.engine.clip.QEffect;

public interface SubtitleObjectLookup {
    public SubtitleFObject getSubtitle(String text);
    public SubtitleFObject getSubtitle(QEffect qEffect, int index);
}
