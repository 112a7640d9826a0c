/*
 * Maps integer platform codes to Android package names and finds, through PackageManager, the
 * activity inside a given package that accepts an ACTION_SEND intent. getPackageByType gives the
 * primary package for a code, and getFallbackPackage gives a second package for a few codes.
 * findResolveInfo tries the primary package first and then the fallback. Lookups that succeed are
 * kept in the shared static RESOLVE_INFO_CACHE, so a later query for the same package skips
 * PackageManager.
 */
package com.dordeno.sns.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SnsShareTargets {
    /**
     * Four package names kept as one public array; its first entry is the same string as
     * PKG_TIKTOK.
     */
    public static final String[] TIKTOK_PACKAGES =
            new String[]{"com.ss.android.ugc.trill", "com.zhiliaoapp.musically", "com.zhiliaoapp.musically.go", "com.ss.android.ugc.trill.go"};

    public static final String PKG_FACEBOOK = "com.facebook.katana";
    public static final String PKG_FACEBOOK_LITE = "com.facebook.lite";
    public static final String PKG_MESSENGER = "com.facebook.orca";
    public static final String PKG_MESSENGER_LITE = "com.facebook.mlite";
    public static final String PKG_YOUTUBE = "com.google.android.youtube";
    public static final String PKG_INSTAGRAM = "com.instagram.android";
    public static final String PKG_LINE = "jp.naver.line.android";
    public static final String PKG_WHATSAPP = "com.whatsapp";
    public static final String PKG_KAKAO = "com.kakao.talk";
    public static final String PKG_TWITTER = "com.twitter.android";
    public static final String PKG_VINE = "co.vine.android";
    public static final String PKG_BBM = "com.bbm";
    public static final String PKG_WECHAT = "com.tencent.mm";
    public static final String PKG_QQ = "com.tencent.mobileqq";
    public static final String PKG_QZONE = "com.qzone";
    public static final String PKG_TIM = "com.tencent.tim";
    public static final String PKG_DOUYIN = "com.ss.android.ugc.aweme";
    public static final String PKG_TIKTOK = "com.ss.android.ugc.trill";
    public static final String PKG_KWAI = "com.smile.gifmaker";
    public static final String PKG_WEIBO = "com.sina.weibo";
    public static final String PKG_VK = "com.vkontakte.android";
    public static final String PKG_SNAPCHAT = "com.snapchat.android";
    public static final String PKG_BILIBILI = "tv.danmaku.bili";
    public static final String PKG_LIKE = "video.like";

    // Cache of resolved share activities, keyed by package name
    public static final Map<String, ResolveInfo> RESOLVE_INFO_CACHE = new HashMap<>();

    /**
     * Collects, for each code in order, its primary package and then its fallback, skipping codes
     * that map to an empty string; no check is made that any of them is installed. For example
     * {28, 26} gives PKG_FACEBOOK, PKG_FACEBOOK_LITE, PKG_YOUTUBE, then the caller's own package.
     * A null array gives only the own package. Code 50 returns PKG_DOUYIN from both lookups, so it
     * appears twice.
     */
    public static List<String> getAvailablePackages(Context context, int[] platforms) {
        List<String> packages = new ArrayList<>();

        if (platforms != null) {
            for (int platform : platforms) {
                String pkg = getPackageByType(platform);
                if (!TextUtils.isEmpty(pkg)) {
                    packages.add(pkg);
                }

                String fallbackPkg = getFallbackPackage(platform);
                if (!TextUtils.isEmpty(fallbackPkg)) {
                    packages.add(fallbackPkg);
                }
            }
        }

        // Always add self
        packages.add(context.getPackageName());

        return packages;
    }

    /**
     * Resolves through the application context's PackageManager. Example: code 11 queries PKG_QQ
     * first and, only if that gives null, PKG_TIM. Codes with no fallback pass an empty string on
     * the second try, which returns null at once.
     */
    public static ResolveInfo findResolveInfo(Context context, final int platform) {
        Context app = context.getApplicationContext();
        PackageManager pm = app.getPackageManager();
        ResolveInfo resolveInfo = queryResolveInfo(pm, getPackageByType(platform));
        if (resolveInfo == null) {
            resolveInfo = queryResolveInfo(pm, getFallbackPackage(platform));
        }
        return resolveInfo;
    }

    public static ResolveInfo findResolveInfoByPackage(Context context, String pkgName) {
        Context app = context.getApplicationContext();
        PackageManager pm = app.getPackageManager();
        return queryResolveInfo(pm, pkgName);
    }

    /**
     * Returns the first matching activity for the package, or null when the name is empty, nothing
     * matches, or the query throws.
     */
    public static ResolveInfo queryResolveInfo(PackageManager pm, String platformPkg) {
        try {
            if (TextUtils.isEmpty(platformPkg)) return null;
            // Only hits are cached, so a package that was not found is queried again on every
            // call.
            if (RESOLVE_INFO_CACHE.containsKey(platformPkg)) {
                return RESOLVE_INFO_CACHE.get(platformPkg);
            }

            Intent intent = new Intent(Intent.ACTION_SEND);
            // The two lite packages are matched as text receivers; every other package must accept
            // a video type.
            if (platformPkg.equals(PKG_FACEBOOK_LITE) || platformPkg.equals(PKG_MESSENGER_LITE)) {
                intent.setType("text/plain");
            } else {
                intent.setType("video/*");
            }
            if (!TextUtils.isEmpty(platformPkg)) intent.setPackage(platformPkg);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File("")));
            List<ResolveInfo> resInfos =
                    pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            int resInfoCount = resInfos.size();
            // The result list is scanned for an activity whose own package equals the requested
            // one, and only that entry is cached and returned.
            for (int i = 0; i < resInfoCount; i++) {
                ResolveInfo resolveInfo = resInfos.get(i);
                if (resolveInfo.activityInfo.packageName.equals(platformPkg)) {
                    RESOLVE_INFO_CACHE.put(platformPkg, resolveInfo);
                    return resolveInfo;
                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, and the method falls through to return null.
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isTextOnlyPackage(String platformPkg) {
        // Calls equals on the argument, so a null package name throws NullPointerException.
        return platformPkg.equals(PKG_TIM) || platformPkg.equals(PKG_FACEBOOK_LITE) || platformPkg.equals(PKG_MESSENGER_LITE);
    }

    public static String getFallbackPackage(int platform) {
        // Only codes 50, 28, 11 and 33 have a fallback; for 50 it is the same package that
        // getPackageByType returns.
        switch (platform) {
            case 50:
                return PKG_DOUYIN;
            case 28:
                return PKG_FACEBOOK_LITE;
            case 11:
                return PKG_TIM;
            case 33:
                return PKG_MESSENGER_LITE;
            default:
                return "";
        }
    }

    public static String getPackageByType(int platform) {
        // Codes 6 and 7 share one package, as do 32 and 55; any code not listed returns an empty
        // string, which callers treat as no package.
        switch (platform) {
            // Integer.MAX_VALUE is used as a code here, apart from the small numbers below.
            case Integer.MAX_VALUE:
                return PKG_BILIBILI;
            case 40:
                return PKG_VK;
            case 26:
                return PKG_YOUTUBE;
            case 1:
                return PKG_WEIBO;
            case 6:
            case 7:
                return PKG_WECHAT;
            case 28:
                return PKG_FACEBOOK;
            case 31:
                return PKG_INSTAGRAM;
            case 10:
                return PKG_QZONE;
            case 11:
                return PKG_QQ;
            case 38:
                return PKG_LINE;
            case 32:
            case 55:
                return PKG_WHATSAPP;
            case 43:
                return PKG_KAKAO;
            case 29:
                return PKG_TWITTER;
            case 44:
                return PKG_VINE;
            case 45:
                return PKG_BBM;
            case 33:
                return PKG_MESSENGER;
            case 50:
                return PKG_DOUYIN;
            case 51:
                return PKG_KWAI;
            case 37:
                return PKG_SNAPCHAT;
            case 56:
                return PKG_LIKE;
            case 54:
                return PKG_TIKTOK;
            default:
                return "";
        }
    }
}
