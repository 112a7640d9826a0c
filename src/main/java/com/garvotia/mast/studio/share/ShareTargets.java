/*
 * Gathers static share-target data built once at class load: app package identifiers, two integer
 * codes for share types, a package array taken from SnsShareTargets, a set of integer ids and a
 * table mapping lowercase keys to display names. setOf and mapOf preserve insertion order when
 * iterated. The two getters return the same instances held in the fields and build nothing new.
 */
package com.garvotia.mast.studio.share;

import com.dordeno.sns.base.SnsShareTargets;

import java.util.Map;
import java.util.Set;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;

/**
 * <p>描述 支持的社交平台名称</p>
 */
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
    /**
     * The two codes are consecutive, 2001 and 2002, so they stay distinct from each other.
     */
    public static final int SHARE_SNS_TYPE_INSTAGRAM_STORY = 2001;
    public static final int SHARE_SNS_TYPE_INSTAGRAM_FEED = 2002;
    /**
     * The field refers to the same array object as SnsShareTargets.TIKTOK_PACKAGES. final blocks
     * only reassignment, so a change to an element shows through both names.
     */
    @kotlin.jvm.JvmField
    public static final String[] PACKAGENAME_TIKTOK_ARRAY = SnsShareTargets.TIKTOK_PACKAGES;
    /**
     * Integers are boxed on lookup: contains(32) and contains(33) are true, and any other value,
     * for example 31, is false.
     */
    @org.jetbrains.annotations.NotNull
    public static final Set<Integer> needShareLink = SetsKt.setOf(32, 33);
    /**
     * Keys must match exactly, so a key differing only in case returns null from get. Two keys
     * share one display name, which means the map cannot be inverted without losing a key.
     */
    @org.jetbrains.annotations.NotNull
    public static final Map<String, String> appNameMap = MapsKt.mapOf(TuplesKt.to("whatsapp", "WhatsApp"), TuplesKt.to("tiktok", "Tiktok"), TuplesKt.to("facebook", "Facebook"), TuplesKt.to("helo", "Helo"), TuplesKt.to("instagram", "Instagram"), TuplesKt.to("insFeed", "Instagram"), TuplesKt.to("messenger", "Messenger"), TuplesKt.to("telegram", "Telegram"), TuplesKt.to("snapchat", "Snapchat"), TuplesKt.to("sharechat", "Sharechat"), TuplesKt.to("youtube", "Youtube"), TuplesKt.to("moj", "Moj"), TuplesKt.to("josh", "Josh"));

    /**
     * The raw Set return type drops the Integer element type, so callers get unchecked elements.
     */
    public static final Set getNeedShareLink() {
        return needShareLink;
    }

    @org.jetbrains.annotations.NotNull
    public static final Map<String, String> getAppNameMap() {
        return appNameMap;
    }
}
