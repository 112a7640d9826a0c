/*
 * Router service contract of the settings module, used by other modules to open the about,
 * settings and feedback pages and to read the language choices.
 */
package com.selterel.garvotia.module.service.setting;

import android.app.Activity;
import android.content.Context;

import com.dordeno.vivashow.router.IBaseKeepProguardService;

/**
 * Settings module: its pages, feedback, and the chosen language.
 */
public interface IModuleSettingService extends IBaseKeepProguardService {

    void startAboutUSActivity(Activity activity);

    /**
     * fromNoti tells the page that it was reached from a notification.
     */
    void startSettingActivity(Activity activity, boolean fromNoti);

    void startFeedback(Activity activity);

    /**
     * Works like startFeedback, with reportContent handed on to the page.
     */
    void startFeedbackWithReportContent(Activity activity, String reportContent);

    /**
     * Answers later, as an event on the global bus.
     */
    void checkFeedbackHasNewState();

    String getCommunityLanguage(Context context);

    /**
     * The app language tag.
     */
    String getTag(Context context);
}
