/*
 * Holds one theme subtitle's editable fields as public values. A copy constructor lets an editor
 * change one instance while another keeps the earlier values.
 */
package com.selterel.mobile.engineapi.theme;

import com.privatra.jallarix.common.model.Range;
import com.lorlavia.mobile.project.slideshow.ScaleRotateViewState;

/**
 * One theme subtitle as the theme editor lists it: its text, time range, group, clip, index within
 * the group, the title template and the text state measured for the preview.
 */
public class EngineSubtitleInfoModel {
    public String mText;
    public Range mTimeRange;
    public int mGroupType;
    public int groupId;
    public int mClipIndex;
    public int mIndex;
    public int mClipStartPos;
    public String mTemplatePath;
    public ScaleRotateViewState textState;

    public EngineSubtitleInfoModel() {
    }

    /** A copy that the editor can change while the original stays as a backup. */
    public EngineSubtitleInfoModel(EngineSubtitleInfoModel other) {
        mText = other.mText;
        // The range gets a new Range, so moving the copy's time range leaves the original's as it
        // was. A null range stays null.
        mTimeRange = other.mTimeRange == null ? null : new Range(other.mTimeRange.mPosition, other.mTimeRange.mTimeLength);
        mGroupType = other.mGroupType;
        groupId = other.groupId;
        mClipIndex = other.mClipIndex;
        mIndex = other.mIndex;
        mClipStartPos = other.mClipStartPos;
        mTemplatePath = other.mTemplatePath;
        // textState is not copied: both instances share the same object, so changes made through
        // one show in the other.
        textState = other.textState;
    }
}
