/*
 * Language service registered as a SERVICE leaf under the RouterMapSetting branch. Every query and
 * change is delegated to LanguageUtils, which keeps the app language tag separate from the
 * community language. The init and onRelease methods do nothing.
 */
package com.dordeno.vivashow.setting;

import android.content.Context;
import android.text.TextUtils;

import com.dordeno.vivashow.setting.page.language.LanguageUtils;
import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.common.service.language.ILanguageService;

import java.util.Locale;

@LeafAnnotation(branch = @BranchAnnotation(name = "com.dordeno.vivashow.setting.RouterMapSetting"), leafType = LeafType.SERVICE)
public class LanguageServiceImpl implements ILanguageService {

    @Override
    public void init() {
    }

    @Override
    public boolean isSupportLanguage(String tagLang) {
        // TextUtils.isEmpty covers both null and empty strings, so such tags are reported as
        // unsupported without reaching LanguageUtils.
        if (!TextUtils.isEmpty(tagLang)) {
            return LanguageUtils.isSupportedLanguage(tagLang);
        }
        return false;
    }

    @Override
    public String getAppLangTag(Context context) {
        return LanguageUtils.getLanTag(context);
    }

    @Override
    public boolean isSettingLanguage(Context context) {
        return LanguageUtils.hasSavedLanguage(context);
    }

    @Override
    public String getCommunityLanguage(Context context) {
        return LanguageUtils.getCommunityTag(context);
    }

    @Override
    public boolean setAppLanguage(Context context, String lang) {
        // The boolean returned is LanguageUtils' result for saving and applying the language.
        return LanguageUtils.saveAndApplyLanguage(context, lang);
    }

    @Override
    public boolean setCommunityLanguage(Context context, String lang) {
        return LanguageUtils.updateCommunityTag(context, lang);
    }

    @Override
    public Locale getCurrentLocale() {
        return LanguageUtils.getCurrentLocale();
    }

    @Override
    public void onRelease() {

    }
}
