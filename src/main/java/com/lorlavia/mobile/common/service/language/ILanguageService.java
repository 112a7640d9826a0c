/*
 * Language contract: app and community language setters take a Context and a language string and
 * return a boolean, with getters for the community language, app tag and current Locale.
 */
package com.lorlavia.mobile.common.service.language;

import android.content.Context;

import com.dordeno.vivashow.router.IBaseKeepProguardService;

import java.util.Locale;

public interface ILanguageService extends IBaseKeepProguardService {

    void init();

    boolean setAppLanguage(Context context, String language);

    boolean setCommunityLanguage(Context context, String language);

    String getCommunityLanguage(Context context);

    String getAppLangTag(Context context);

    boolean isSettingLanguage(Context context);

    boolean isSupportLanguage(String lang);

    Locale getCurrentLocale();


}
