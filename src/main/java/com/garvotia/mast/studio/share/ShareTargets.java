package com.garvotia.mast.studio.share;

import com.dordeno.sns.base.SnsShareTargets;

import java.util.Map;
import java.util.Set;

import kotlin.Metadata;
import kotlin.TuplesKt;
import kotlin.collections.e1;
import kotlin.collections.u0;

/**
 * <p>描述 支持的社交平台名称</p>
 */
@Metadata(bv = {}, d1 = "\0(\n\u0002\u0010\u000e\n\u0002\b\u0015\n\u0002\u0010\u0011\n\u0002\b\u0004\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0010\"\n\u0002\b\u0003\n\u0002\u0010$\n\u0002\b\u0005\"\u0014\u0010\u0003\u001a\u00020\08\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0001\u0010\u0002\"\u0014\u0010\u0005\u001a\u00020\08\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0004\u0010\u0002\"\u0014\u0010\u0007\u001a\u00020\08\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0006\u0010\u0002\"\u0014\u0010\t\u001a\u00020\08\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\b\u0010\u0002\"\u0014\u0010\u000b\u001a\u00020\08\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\n\u0010\u0002\"\u0014\u0010\r\u001a\u00020\08\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\f\u0010\u0002\"\u0014\u0010\u000f\u001a\u00020\08\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u000e\u0010\u0002\"\u0014\u0010\u0011\u001a\u00020\08\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0010\u0010\u0002\"\u0014\u0010\u0013\u001a\u00020\08\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0012\u0010\u0002\"\u0014\u0010\u0015\u001a\u00020\08\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0014\u0010\u0002\":\u0010\u001a\u001a(\u0012\f\u0012\n \u0017*\u0004\u0018\u00010\u00000\0 \u0017*\u0014\u0012\u000e\b\u0001\u0012\n \u0017*\u0004\u0018\u00010\u00000\0\u0018\u00010\u00160\u00168\u0006X\u0087\u0004\u00a2\u0006\u0006\n\u0004\b\u0018\u0010\u0019\"\u0014\u0010\u001e\u001a\u00020\u001b8\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u001c\u0010\u001d\"\u0014\u0010 \u001a\u00020\u001b8\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u001f\u0010\u001d\"\u001a\u0010$\u001a\b\u0012\u0004\u0012\u00020\u001b0!8\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\"\u0010#\"#\u0010)\u001a\u000e\u0012\u0004\u0012\u00020\0\u0012\u0004\u0012\u00020\u00000%8\u0006\u00a2\u0006\f\n\u0004\b&\u0010'\u001a\u0004\b\u0004\u0010(\u00a8\u0006*", d2 = {"", "a", "Ljava/lang/String;", "PACKAGE_NAME_DISCORD", "b", "PACKAGE_NAME_VTUBE", "c", "PACKAGE_NAME_OK", "d", "PACKAGE_NAME_TELEGRAM", "e", "PACKAGE_NAME_VIBER", "f", "PACKAGE_NAME_ZALO", "g", "PACKAGE_NAME_HELO", "h", "PACKAGE_NAME_MOJO", "i", "PACKAGE_NAME_SHARECHAT", "j", "PACKAGE_NAME_JOSH", "", "kotlin.jvm.PlatformType", "k", "[Ljava/lang/String;", "PACKAGENAME_TIKTOK_ARRAY", "", "l", "I", "SHARE_SNS_TYPE_INSTAGRAM_STORY", "m", "SHARE_SNS_TYPE_INSTAGRAM_FEED", "", "n", "Ljava/util/Set;", "needShareLink", "", "o", "Ljava/util/Map;", "()Ljava/util/Map;", "appNameMap", "module-share_release"}, k = 2, mv = {1, 6, 0})
public final class ShareTargets {
    @org.jetbrains.annotations.NotNull
    public static final String PACKAGE_NAME_DISCORD = "com.discord";
    @org.jetbrains.annotations.NotNull
    public static final String PACKAGE_NAME_VTUBE = "co.vtube.fvtech";
    @org.jetbrains.annotations.NotNull
    public static final String PACKAGE_NAME_OK = "ru.ok.android";
    @org.jetbrains.annotations.NotNull
    public static final String PACKAGE_NAME_TELEGRAM = "org.telegram.messenger";
    @org.jetbrains.annotations.NotNull
    public static final String PACKAGE_NAME_VIBER = "com.viber.voip";
    @org.jetbrains.annotations.NotNull
    public static final String PACKAGE_NAME_ZALO = "com.zing.zalo";
    @org.jetbrains.annotations.NotNull
    public static final String PACKAGE_NAME_HELO = "app.buzz.share";
    @org.jetbrains.annotations.NotNull
    public static final String PACKAGE_NAME_MOJO = "in.mohalla.video";
    @org.jetbrains.annotations.NotNull
    public static final String PACKAGE_NAME_SHARECHAT = "in.mohalla.sharechat";
    @org.jetbrains.annotations.NotNull
    public static final String PACKAGE_NAME_JOSH = "com.eterno.shortvideos";
    public static final int SHARE_SNS_TYPE_INSTAGRAM_STORY = 2001;
    public static final int SHARE_SNS_TYPE_INSTAGRAM_FEED = 2002;
    @kotlin.jvm.JvmField
    public static final String[] PACKAGENAME_TIKTOK_ARRAY = SnsShareTargets.TIKTOK_PACKAGES;
    @org.jetbrains.annotations.NotNull
    public static final Set<Integer> needShareLink = e1.u(32, 33);
    @org.jetbrains.annotations.NotNull
    public static final Map<String, String> appNameMap = u0.M(TuplesKt.to("whatsapp", "WhatsApp"), TuplesKt.to("tiktok", "Tiktok"), TuplesKt.to("facebook", "Facebook"), TuplesKt.to("helo", "Helo"), TuplesKt.to("instagram", "Instagram"), TuplesKt.to("insFeed", "Instagram"), TuplesKt.to("messenger", "Messenger"), TuplesKt.to("telegram", "Telegram"), TuplesKt.to("snapchat", "Snapchat"), TuplesKt.to("sharechat", "Sharechat"), TuplesKt.to("youtube", "Youtube"), TuplesKt.to("moj", "Moj"), TuplesKt.to("josh", "Josh"));

    public static final Set getNeedShareLink() {
        return needShareLink;
    }

    @org.jetbrains.annotations.NotNull
    public static final Map<String, String> getAppNameMap() {
        return appNameMap;
    }
}
