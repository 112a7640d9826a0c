/*
 * Decides whether each onboarding guide or hint should still appear by reading a per-guide counter
 * from preferences and comparing it with a limit. It records showings by writing that counter
 * back. One shared instance is reached through the nested holder. The created-template guide and
 * the created-template hint read the same key with the same limit, so they always give the same
 * answer.
 */
package com.selterel.library.widget.component;

import android.content.Context;

import com.privatra.vivashow.library.commonutils.PrefUtils;

public class GuideManager {
    public static class Holder {
        /**
         * Initialized when the JVM first loads Holder, which the first getInstance call triggers.
         */
        public static GuideManager INSTANCE = new GuideManager();
    }

    public static GuideManager getInstance() {
        return GuideManager.Holder.INSTANCE;
    }

    public boolean shouldShowTemplateBeatsTabGuide(Context context) {
        int showTimes = PrefUtils.getInt(context, "sp_key_template_beats_tab_guide", 0);
        // The guide shows up to three times: counts 0, 1 and 2 pass, and a count of 3 or more
        // stops it.
        return showTimes < 3;
    }

    public boolean shouldShowCreatedTemplateGuide(Context context) {
        int showTimes = PrefUtils.getInt(context, "sp_key_is_created_template", 0);
        return showTimes < 1;
    }

    public boolean shouldShowCreatedTemplateHint(Context context) {
        int showTimes = PrefUtils.getInt(context, "sp_key_is_created_template", 0);
        return showTimes < 1;
    }

    public boolean shouldShowTemplateFirstGuide(Context context) {
        int showTimes = PrefUtils.getInt(context, "sp_key_template_first_guide", 0);
        return showTimes < 1;
    }

    public boolean shouldShowTemplateTextChangeGuide(Context context) {
        int showTimes = PrefUtils.getInt(context, "sp_key_template_text_change_guide", 0);
        return showTimes < 3;
    }

    public boolean shouldShowVideoShareGuide(Context context) {
        int showTimes = PrefUtils.getInt(context, "sp_key_video_share_guide", 0);
        return showTimes < 1;
    }

    public void markTemplateFirstGuideShown(Context context) {
        // Writes 1 rather than incrementing, so any number of calls still leaves the guide at its
        // limit of one showing.
        PrefUtils.putInt(context, "sp_key_template_first_guide", 1);
    }

    public void markTemplateBeatsTabGuideShown(Context context, boolean isDragged) {
        int showTimes = PrefUtils.getInt(context, "sp_key_template_beats_tab_guide", 0);
        // A drag stores the limit of 3 at once, so the guide never returns. Otherwise one more
        // showing is counted, e.g. 1 becomes 2.
        PrefUtils.putInt(context, "sp_key_template_beats_tab_guide", isDragged ? 3 : showTimes + 1);
    }

    public void incrementTemplateTextChangeGuide(Context context) {
        int showTimes = PrefUtils.getInt(context, "sp_key_template_text_change_guide", 0);
        PrefUtils.putInt(context, "sp_key_template_text_change_guide", showTimes + 1);
    }

    public void incrementVideoShareGuide(Context context) {
        int showTimes = PrefUtils.getInt(context, "sp_key_video_share_guide", 0);
        PrefUtils.putInt(context, "sp_key_video_share_guide", showTimes + 1);
    }
}
