/*
 * Static helpers that describe the device. They provide lowercased Build strings for substring
 * matching, uppercased prefixed tags, an EMUI version check that reports the raw version once per
 * install, and a manifest meta-data lookup. The two tag lists are built on first request under the
 * class lock and cached in static fields for the life of the process.
 */
package com.dordeno.mobile.component.push.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.dordeno.mobile.component.push.PushManager2;
import com.dordeno.mobile.component.push.log.PushLogger;
import com.dordeno.mobile.platform.machook.AdIdHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceTags {

    public static final String KEY_EMUI_REPORTED = "key_hw_emui_version_reported";
    public static final String EVENT_EMUI = "Dev_Event_HW_EMUI_Version";
    public static ArrayList<String> deviceTags;
    public static ArrayList<String> buildInfoTags;

    /**
     * Case-sensitive substring match against the lowercased build strings, so keys must be
     * lowercase to match; for example, the key "huawei" matches a brand of "HUAWEI".
     */
    public static boolean containsAnyTag(String[] keys) {
        ArrayList<String> buildTags = getBuildInfoTags();
        for (String s : buildTags) {
            for (String key : keys) {
                if (s.contains(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true only when the first run of digits in the ro.build.version.emui property is
     * above 5, so version 5 itself gives false; a value "X_10.0" parses to 10 and gives true. Any
     * failure along the way, such as a missing property or no digits, leaves false.
     */
    public static boolean checkHuaweiEmui() {
        boolean isEmui5 = false;
        String emui = null;
        try {
            Class classType = Class.forName("android.os.SystemProperties");
            Method getMethod = classType.getDeclaredMethod("get", String.class);
            emui = (String) AdIdHelper.invoke(getMethod, classType, "ro.build.version.emui");
            Pattern pattern = Pattern.compile("\\d+");
            Matcher matcher = pattern.matcher(emui);
            matcher.find();
            isEmui5 = (Integer.parseInt(matcher.group()) > 5);
        } catch (Throwable throwable) {
        }
        // Reports only once per install: the flag is stored before reportEvent runs. The map
        // carries the raw property, which is null when reading it failed.
        boolean reported = PushPrefs.getPrefs().getBoolean(KEY_EMUI_REPORTED, false);
        if (!reported) {
            HashMap<String, String> map = new HashMap<>();
            map.put("emui", emui);
            PushPrefs.getPrefs().setBoolean(KEY_EMUI_REPORTED, true);
            PushManager2.getInstance().reportEvent(EVENT_EMUI, map);
        }
        return isEmui5;
    }

    /**
     * Holds up to six entries in fixed order (brand, manufacturer, model, product, fingerprint,
     * hardware), skipping null fields.
     */
    public static synchronized ArrayList<String> getBuildInfoTags() {
        if (buildInfoTags == null) {
            buildInfoTags = new ArrayList<>();
            String brand = Build.BRAND;
            if (brand != null) {
                buildInfoTags.add(brand.toLowerCase());
            }
            String manufacturer = Build.MANUFACTURER;
            if (manufacturer != null) {
                buildInfoTags.add(manufacturer.toLowerCase());
            }

            String model = Build.MODEL;
            if (model != null) {
                buildInfoTags.add(model.toLowerCase());
            }

            String product = Build.PRODUCT;
            if (product != null) {
                buildInfoTags.add(product.toLowerCase());
            }

            String fingerprint = Build.FINGERPRINT;
            if (fingerprint != null) {
                buildInfoTags.add(fingerprint.toLowerCase());
            }

            String hardware = Build.HARDWARE;
            if (hardware != null) {
                buildInfoTags.add(hardware.toLowerCase());
            }
            String ss = "";
            for (String s : buildInfoTags) {
                ss = ss + s + ", ";
            }
            // Logged at error level, once, when the list is first built.
            PushLogger.error("BuildMsg: " + ss);
        }
        return buildInfoTags;
    }

    /**
     * Tags are uppercased with spaces stripped: a model "Pixel 7" becomes MODEL_PIXEL7, and the
     * API level gives a tag like APILEVEL_33.
     */
    public static synchronized ArrayList<String> getDeviceTags() {
        if (deviceTags == null) {
            deviceTags = new ArrayList<>();
            // A null Build field throws inside replaceAll. The catch keeps the tags added before
            // it, and the shorter list is still cached, so the missing tags are never built later.
            try {
                String BRAND = "BRAND_" + Build.BRAND.replaceAll(" ", "");
                if (!TextUtils.isEmpty(BRAND)) {
                    deviceTags.add(BRAND.toUpperCase());
                }
                String MODEL = "MODEL_" + Build.MODEL.replaceAll(" ", "");
                if (!TextUtils.isEmpty(MODEL)) {
                    deviceTags.add(MODEL.toUpperCase());
                }

                String product = "PRODUCT_" + Build.PRODUCT.replaceAll(" ", "");
                if (!TextUtils.isEmpty(product)) {
                    deviceTags.add(product.toUpperCase());
                }

                String apiLevel = "APILEVEL_" + Build.VERSION.SDK_INT;
                if (!TextUtils.isEmpty(apiLevel)) {
                    deviceTags.add(apiLevel);
                }
            } catch (Throwable t) {
            }
            String sss = "";
            for (String s : deviceTags) {
                sss = sss + s + ", ";
            }
            PushLogger.error("Build device Tags: " + sss);
        }
        return deviceTags;
    }

    /**
     * Returns the app's manifest meta-data value for key as a string, or an empty string when the
     * key is absent or the lookup fails. A non-string value such as the integer 3 comes back as
     * "3".
     */
    public static String getMetaData(Context context, String key) {
        PackageManager packageManager = context.getPackageManager();
        Object value = null;
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                value = applicationInfo.metaData.get(key);
            }
        } catch (Exception e) {
        }
        return value == null ? "" : String.valueOf(value);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

}
