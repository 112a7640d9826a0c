/*
 * Keeps the app's language choice and community tags in preferences, and turns language tags into
 * Locales paired with region IN. The static language lists are rebuilt in place on each load and
 * shared by the lookup, support-check and JSON helpers. A language is applied by taking the saved
 * tag, or else a stored system language or English, through toIndianLocale into storeLocale, which
 * updates Locale's default and a context's resources. applyLocale does this for both the
 * ContextHolder context and the given one. saveAndApplyLanguage and updateCommunityTag write
 * before comparing, so they always persist the new value and only report whether it changed.
 */
package com.dordeno.vivashow.setting.page.language;

import android.content.Context;
import android.text.TextUtils;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.dordeno.vivashow.language.LanguageInfo;

import java.util.LinkedList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LanguageUtils {
    public static final String LAN_TAG_KEY = "sp_key_lan_tag"; // 手动选择的 语言
    public static final String LAN_COMMUNITY_TAG_KEY = "sp_key_lan_community_tag";
    public static final String NEW_USER_COMMUNITY_TAG_KEY = "sp_key_new_user_community_tag";
    public static final String defaultTag = "a";

    /**
     * A single list instance is reused by every call of loadAllLanguages, so callers that keep a
     * reference see it cleared and refilled on each later load.
     */
    public static LinkedList<LanguageInfo> allLanguages = new LinkedList<LanguageInfo>();
    /**
     * Same pattern for the five-entry list filled by loadIndianLanguages.
     */
    public static LinkedList<LanguageInfo> indianLanguages = new LinkedList<LanguageInfo>();

    /**
     * The flag is kept only in memory behind plain get/set accessors; it starts false and is not
     * persisted here.
     */
    public static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled( boolean enabled) {
        LanguageUtils.enabled = enabled;
    }

    public static String getCommunityTag(Context context) {
        return PrefUtils.getString(context, LAN_COMMUNITY_TAG_KEY, "");
    }

    public static Locale getCurrentLocale() {
        // Uses the manually chosen tag only, without the system-language fallback that
        // applySavedLanguage applies; e.g. a saved "te" gives te_IN.
        String tag = PrefUtils.getString(ContextHolder.getContext(), LAN_TAG_KEY, "");
        return toIndianLocale(tag);
    }

    /**
     * 获取当前系统语言
     * */
    public static String getDefaultLanguageTag(Context context) {
        // Falls back to "en" when the stored system language is missing or is not one of the ten
        // tags from loadAllLanguages; for example "zh" returns "en" even though getNativeName
        // knows it.
        String systemLanguage = PrefUtils.getString(context, "system_language", "");
        if (TextUtils.isEmpty(systemLanguage) || !isSupportedLanguage(systemLanguage))
            systemLanguage = "en";
        return systemLanguage;
    }

    public static int indexOfLanguage(String strLanTag) {
        // Rebuilds the shared list and then searches it linearly; an unknown tag such as "fr"
        // returns 0, the same index as English, and a null tag throws NullPointerException from
        // equals.
        allLanguages = loadAllLanguages();
        for (int i = 0; i < allLanguages.size(); i++) {
            if (strLanTag.equals(allLanguages.get(i).strLanTag))
                return i;
        }
        return 0;
    }


    public static synchronized LinkedList<LanguageInfo> loadAllLanguages() {
        // Clearing first keeps the list at exactly ten entries however often this runs; English
        // stays at index 0, which the fallback in indexOfLanguage lands on.
        allLanguages.clear();

        LanguageInfo languageInfo;
        languageInfo = new LanguageInfo("en", "English");
        allLanguages.add(languageInfo);

        languageInfo = new LanguageInfo("hi", "हिंदी");
        allLanguages.add(languageInfo);

        languageInfo = new LanguageInfo("te", "తెలుగు");
        allLanguages.add(languageInfo);

        languageInfo = new LanguageInfo("ta", "தமிழ்");
        allLanguages.add(languageInfo);

        languageInfo = new LanguageInfo("mr", "मराठी");
        allLanguages.add(languageInfo);

        languageInfo = new LanguageInfo("ml", "മലയാളം");
        allLanguages.add(languageInfo);

        languageInfo = new LanguageInfo("kn", "ಕನ್ನಡ");
        allLanguages.add(languageInfo);

        languageInfo = new LanguageInfo("gu", "ગુજરાતી");
        allLanguages.add(languageInfo);

        languageInfo = new LanguageInfo("bn", "বাংলা");
        allLanguages.add(languageInfo);

        languageInfo = new LanguageInfo("pa", "ਪੰਜਾਬੀ");
        allLanguages.add(languageInfo);

        return allLanguages;
    }

    public static String getNativeName(String strLanTag) {
        String language;
        // A switch on a String throws NullPointerException for null; it covers the ten listed
        // languages plus "zh" and returns an empty string for any other tag.
        switch (strLanTag) {
            case "en":
                language = "English";
                break;
            case "hi":
                language = "हिंदी";
                break;
            case "te":
                language = "తెలుగు";
                break;
            case "ta":
                language = "தமிழ்";
                break;
            case "mr":
                language = "मराठी";
                break;
            case "ml":
                language = "മലയാളം";
                break;
            case "kn":
                language = "ಕನ್ನಡ";
                break;
            case "gu":
                language = "ગુજરાતી";
                break;
            case "bn":
                language = "বাংলা";
                break;
            case "pa":
                language = "ਪੰਜਾਬੀ";
                break;
            case "zh":
                language = "中文";
                break;
            default:
                language = "";
                break;
        }
        return language;
    }

    public static String getEnglishName(String strLanTag) {
        String language;
        // Same tag set and null behaviour as getNativeName, but returns English names; e.g. "kn"
        // gives "Kannada".
        switch (strLanTag) {
            case "en":
                language = "English";
                break;
            case "hi":
                language = "Hindi";
                break;
            case "te":
                language = "Telugu";
                break;
            case "ta":
                language = "Tamil";
                break;
            case "mr":
                language = "Marathi";
                break;
            case "ml":
                language = "Malayalam";
                break;
            case "kn":
                language = "Kannada";
                break;
            case "gu":
                language = "Gujarati";
                break;
            case "bn":
                language = "Bengali";
                break;
            case "pa":
                language = "Punjabi";
                break;
            case "zh":
                language = "Chinese";
                break;
            default:
                language = "";
                break;
        }
        return language;
    }
    /**
     * 获取所有支持语言列表json
     */
    public static String getAllLanguagesJson() {
        allLanguages = loadAllLanguages();

        // Builds one object per language with keys strLanTag and strLanDesc, in list order; if a
        // put throws, that entry is skipped and the rest are still emitted.
        JSONArray jsonArray = new JSONArray();
        for (LanguageInfo languageInfo : allLanguages) {
            JSONObject languageJson = new JSONObject();
            try {
                languageJson.put("strLanTag", languageInfo.strLanTag);
                languageJson.put("strLanDesc", languageInfo.strLanDesc);
                jsonArray.put(languageJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    /**
     * 以语言tag和印度地区构造Locale
     */
    public static Locale toIndianLocale(String langTag) {
        // Always pairs the tag with region IN, e.g. "ml" becomes ml_IN; the tag itself is not
        // checked against the supported lists.
        return new Locale(langTag, "IN");
    }


    public static synchronized LinkedList<LanguageInfo> loadIndianLanguages() {
        // Holds five languages in the order hi, ta, ml, te, mr, which differs from
        // loadAllLanguages, so indexes in the two lists do not line up.
        indianLanguages.clear();
        LanguageInfo languageInfo;

        languageInfo = new LanguageInfo("hi", "हिंदी");
        indianLanguages.add(languageInfo);

        languageInfo = new LanguageInfo("ta", "தமிழ்");
        indianLanguages.add(languageInfo);

        languageInfo = new LanguageInfo("ml", "മലയാളം");
        indianLanguages.add(languageInfo);

        languageInfo = new LanguageInfo("te", "తెలుగు");
        indianLanguages.add(languageInfo);

        languageInfo = new LanguageInfo("mr", "मराठी");
        indianLanguages.add(languageInfo);

        return indianLanguages;
    }

    /**
     * 获取印度各州的语言列表json
     */
    public static String getIndianLanguagesJson() {
        // Same JSON shape as getAllLanguagesJson, built from the five-entry list.
        indianLanguages = loadIndianLanguages();
        JSONArray jsonArray = new JSONArray();
        for (LanguageInfo languageInfo : indianLanguages) {
            JSONObject languageJson = new JSONObject();
            try {
                languageJson.put("strLanTag", languageInfo.strLanTag);
                languageJson.put("strLanDesc", languageInfo.strLanDesc);
                jsonArray.put(languageJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    /**
     * 获取新用户的下载社区tag
     */
    public static String getNewUserCommunityTag(Context context) {
        // Returns the stored tag, or an empty string when none has been saved.
        String newUserCommunityTag = PrefUtils.getString(context, NEW_USER_COMMUNITY_TAG_KEY, "");
        if (TextUtils.isEmpty(newUserCommunityTag)) {
        }
        return newUserCommunityTag;
    }

    public static boolean isEnglish(Context context) {
        String saveTag = getLanTag(context);
        // Only an explicitly saved "en" counts; with nothing saved this returns false even when
        // the default language would fall back to English.
        return saveTag.equals("en");
    }

    public static boolean hasSavedLanguage(Context context) {
        String saveTag = getLanTag(context);
        // True for any non-empty saved tag, including tags that are not in the supported lists.
        return !TextUtils.isEmpty(saveTag);
    }


    public static String getLanTag(Context context) {
        return PrefUtils.getString(context, LAN_TAG_KEY, "");
    }

    public static String toLanguageAlias(String langTag) {
        // Maps four tags to aliases and returns every other tag unchanged, e.g. "hi" becomes "hie"
        // but "kn" stays "kn"; null throws NullPointerException.
        switch (langTag) {
            case "hi":
                return "hie";
            case "ml":
                return "mle";
            case "ta":
                return "tae";
            case "te":
                return "tee";
            default:
                return langTag;
        }
    }


    // 目前不做任何处理
    public static void storeLocale(Context appContext, Locale locale) {
        // Sets the locale on the context's resources, so its strings follow the chosen language.
        if (appContext == null || locale == null) {
            return;
        }
        // Changes the JVM-wide default, so Locale-sensitive formatting across the whole process
        // follows, not just this context.
        Locale.setDefault(locale);
        android.content.res.Resources resources = appContext.getResources();
        // Works on a copy of the current configuration and hands it back through
        // updateConfiguration, so the resources keep all their existing settings with only the
        // locale replaced.
        android.content.res.Configuration config = new android.content.res.Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }


    /**
     * 给传入的context设置新的语言
     *
     * @param context activity context
     */
    public static void applyLocale(Context context, Locale locale) {
        // Applies the locale to the ContextHolder context first and then to the given one, so both
        // sets of resources end up on the same locale.
        storeLocale(ContextHolder.getContext(), locale);
        storeLocale(context, locale);
    }

    /**
     * 给传入的context设置已保存的语言，未保存时使用系统语言
     */
    public static void applySavedLanguage(Context context) {
        String lanTag = getLanTag(context);
        // With nothing saved, the default tag is applied but not written, so hasSavedLanguage
        // stays false; e.g. no saved tag and a stored system language of "bn" gives bn_IN.
        if (TextUtils.isEmpty(lanTag)) {

            applyLocale(context, toIndianLocale(getDefaultLanguageTag(context)));

        } else {
            Locale locale = toIndianLocale(lanTag);
            applyLocale(context, locale);

            // Writes back the tag that was just read, so the stored value does not change.
            PrefUtils.putString(context, LAN_TAG_KEY, lanTag);
        }
    }

    public static boolean changeLanguage(Context context, String lanTag) {
        // Unlike saveAndApplyLanguage, this neither stores the tag nor touches the ContextHolder
        // context; e.g. with "hi" saved, lanTag "ta" sets ta_IN on this context, and a second "ta"
        // call returns true again.
        if (lanTag.equals(getLanTag(context))) {
            return false;
        }
        Locale locale = toIndianLocale(lanTag);
        storeLocale(context, locale);

        return true;
    }

    /**
     * 保存新的语言并应用
     *
     * @return 语言是否发生了变化
     */
    public static boolean saveAndApplyLanguage(Context context, String strLanTag) {
        String oldLanTag = getLanTag(context);
        // The new tag is written before the comparison, so it is persisted even when the method
        // returns false.
        PrefUtils.putString(context, LAN_TAG_KEY, strLanTag);

        if (strLanTag.equals(oldLanTag)) {  // 用户选择与之前相同的语言，不刷新
            return false;
        } else {
            Locale locale = toIndianLocale(strLanTag);
            applyLocale(context, locale);
            return true;
        }
    }


    /**
     * 语言发生变化时更新 社区tag
     *
     * @return 是否发生了更新
     */
    public static boolean updateCommunityTag(Context context, String newTag) {
        if (TextUtils.isEmpty(newTag)) {
            // Empty or null input is ignored and the stored value is left untouched.
            return false;
        }
        String oldTag = PrefUtils.getString(context, LAN_COMMUNITY_TAG_KEY, "");
        // The write is unconditional; the return value only says whether the tag differs from
        // before, so a first save returns true.
        PrefUtils.putString(context, LAN_COMMUNITY_TAG_KEY, newTag);

        return !newTag.equals(oldTag);
    }

    /**
     * 保存新用户tag
     */
    public static void saveNewUserCommunityTag(Context context, String tag) {
        // Stores the tag as given, with no empty check, unlike updateCommunityTag.
        PrefUtils.putString(context, NEW_USER_COMMUNITY_TAG_KEY, tag);
    }

    /**
     * 语言是否支持
     * */
    public static boolean isSupportedLanguage(String tag) {
        // Rebuilds the shared list on every call; an empty or null tag returns false.
        LinkedList<LanguageInfo> infos = loadAllLanguages();
        if (infos == null || infos.isEmpty()) return false;
        for (LanguageInfo info : infos) {
            if (!TextUtils.isEmpty(tag) && tag.equals(info.strLanTag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否印度地区支持语言
     * */
    public static boolean isIndianLanguage(String tag) {
        if (TextUtils.isEmpty(tag)) return false;
        // Checks only the five-entry list, so supported tags such as "kn" or "en" return false
        // here.
        LinkedList<LanguageInfo> infos = loadIndianLanguages();
        if (infos == null || infos.isEmpty()) return false;
        for (LanguageInfo info : infos) {
            if (tag.equals(info.strLanTag)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 是否有新用户的下载社区tag
     */
    public static boolean hasNewUserCommunityTag(Context context) {
        String newUserCommunityTag = PrefUtils.getString(context, NEW_USER_COMMUNITY_TAG_KEY, "");
        // Returns false both when no tag was ever saved and when an empty one was stored through
        // saveNewUserCommunityTag.
        if ("".equals(newUserCommunityTag)) {
            return false;
        }
        return true;
    }
}
