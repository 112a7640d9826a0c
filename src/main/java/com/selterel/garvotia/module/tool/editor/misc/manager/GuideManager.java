package com.selterel.garvotia.module.tool.editor.misc.manager;

import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {}, d1 = "\0,\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\t\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0002\b\u000b\b\u00c6\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0017\u0010\u0018J\u0006\u0010\u0003\u001a\u00020\u0002J\u0006\u0010\u0005\u001a\u00020\u0004J\u0006\u0010\u0006\u001a\u00020\u0002J\u0006\u0010\u0007\u001a\u00020\u0004J\b\u0010\t\u001a\u00020\bH\u0002J\b\u0010\u000b\u001a\u00020\nH\u0002J\b\u0010\f\u001a\u00020\bH\u0002J\b\u0010\r\u001a\u00020\nH\u0002R\u0014\u0010\u0010\u001a\u00020\u000e8\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0005\u0010\u000fR\u0014\u0010\u0011\u001a\u00020\u000e8\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\r\u0010\u000fR\u0014\u0010\u0012\u001a\u00020\u000e8\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\f\u0010\u000fR\u0014\u0010\u0013\u001a\u00020\u000e8\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\t\u0010\u000fR\u0014\u0010\u0015\u001a\u00020\b8\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u000b\u0010\u0014R\u0014\u0010\u0016\u001a\u00020\b8\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0006\u0010\u0014\u00a8\u0006\u0019", d2 = {"Lcom/selterel/garvotia/module/tool/editor/misc/manager/p;", "", "", "h", "Lkotlin/u1;", "b", "g", "a", "", "e", "", "f", "d", "c", "", "Ljava/lang/String;", "LAST_SHOW_GUIDE_TIME", "SHOW_GUIDE_TIMES", "NEED_SHOW_CLICK_GUIDE", "LAST_SHOW_CLICK_GUIDE_TIME", "J", "TIME_9_HOURS", "TIME_1_MINUTES", "<init>", "()V", "module-tool-editor_release"}, k = 1, mv = {1, 6, 0})
public final class GuideManager {

    @NotNull
    public static final String lastShowGuideTimeKey = "spkey_last_show_gt_v133";
    @NotNull
    public static final String showGuideTimesKey = "spkey_show_g_times_v133";
    @NotNull
    public static final String needShowClickGuideKey = "need_show_click_guide_v133";
    @NotNull
    public static final String lastShowClickGuideTimeKey = "last_show_click_guide_time_v133";
    public static final long NINE_HOURS_MILLIS = 32400000;
    public static final long GUIDE_INTERVAL_MILLIS = 32400000;
    @NotNull
    public static final GuideManager INSTANCE = new GuideManager();

    public final boolean shouldShowClickGuide() {
        boolean isDebug = AppBuildFlags.DEBUG;
        return Math.abs(System.currentTimeMillis() - getLastClickGuideTime()) > 32400000 && getClickGuideCount() < 4;
    }

    public final void recordClickGuideShown() {
        SharedPrefsUtil.putLong(lastShowClickGuideTimeKey, System.currentTimeMillis());
        SharedPrefsUtil.putInt(needShowClickGuideKey, getClickGuideCount() + 1);
    }

    public final boolean shouldShowGuide() {
        boolean isDebug = AppBuildFlags.DEBUG;
        return Math.abs(System.currentTimeMillis() - getLastGuideTime()) > 32400000 && getGuideCount() < 4;
    }

    public final void recordGuideShown() {
        SharedPrefsUtil.putLong(lastShowGuideTimeKey, System.currentTimeMillis());
        SharedPrefsUtil.putInt(showGuideTimesKey, getGuideCount() + 1);
    }

    public final int getClickGuideCount() {
        return SharedPrefsUtil.getInt(needShowClickGuideKey, 0);
    }

    public final long getLastClickGuideTime() {
        return SharedPrefsUtil.getLong(lastShowClickGuideTimeKey, 0L);
    }

    public final long getLastGuideTime() {
        return SharedPrefsUtil.getLong(lastShowGuideTimeKey, 0L);
    }

    public final int getGuideCount() {
        return SharedPrefsUtil.getInt(showGuideTimesKey, 0);
    }
}
