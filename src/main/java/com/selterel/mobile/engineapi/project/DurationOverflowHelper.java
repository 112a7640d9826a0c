/*
 * Decides whether a storyboard duration exceeds a limit and builds the localized text shown for
 * it. Callers check isOverLimit first and then call getMessage, which formats the limit into a
 * string resource.
 */
package com.selterel.mobile.engineapi.project;

import android.content.res.Resources;

import com.lorlavia.mobile.project.project.RangeConverter;
import com.selterel.mobile.engineapi.R;

public class DurationOverflowHelper {
    public Resources resources;
    public int duration = 0;
    public int maxDuration = 0;

    public DurationOverflowHelper(Resources resources, int duration,
                                  int maxDuration) {
        this.resources = resources;
        this.duration = duration;
        this.maxDuration = maxDuration;
    }

    public String getMessage() {
        return getMessage(-1);
    }

    /**
     * A resource id of zero or less falls back to the default message. The value formatted into
     * the string is the limit from getDurationText, not the duration, and without resources the
     * result is an empty string.
     */
    public String getMessage(int msgTypeResId) {
        if (resources != null) {
            if (msgTypeResId <= 0) {
                msgTypeResId = R.string.jallarix_str_ve_msg;
            }
            String durationText = getDurationText();
            return resources.getString(msgTypeResId, durationText);
        }
        return "";
    }

    public String getDurationText() {
        if (null != resources) {
            return RangeConverter.formatDurationText(maxDuration, resources);
        }
        return null;
    }

    public boolean isOverLimit() {
        return duration > maxDuration;
    }
}
