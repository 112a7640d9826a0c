/*
 * Plain pair of a source file path and the range used from it.
 */
package com.lorlavia.mobile.project.project;

import com.privatra.jallarix.common.model.Range;

/**
 * The part of a source video that one clip of a scene uses.
 */
public class TrimedClipItemDataModel {
    public String mRawFilePath;
    public Range mRangeInRawVideo;
}
