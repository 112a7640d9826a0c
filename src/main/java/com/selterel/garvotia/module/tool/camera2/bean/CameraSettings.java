/*
 * Camera settings bean whose init fills the inherited beauty values through load and then records
 * the display language with setLocale, as a Locale string such as "en_US".
 */
package com.selterel.garvotia.module.tool.camera2.bean;

import android.content.Context;

import java.util.Locale;

/**
 * The capture screen's camera settings: the saved custom beauty values (BeautyParams) and the
 * language the screen was set up for.
 */
public class CameraSettings extends BeautyParams {

    public String locale;

    /**
     * Reads the saved beauty values (defaults where none were saved) and the current language.
     */
    public void init(Context context) {
        load(context);
        setLocale(context);
    }

    public void setLocale(Context context) {
        Locale current = context.getResources().getConfiguration().locale;
        // The configuration locale can be null, so the JVM default locale is used instead.
        locale = current == null ? Locale.getDefault().toString() : current.toString();
    }
}
