/*
 * Defines the plugin contract: a key, title and icon for display, lifecycle callbacks onInit,
 * onStart and onStop, and an isSupported flag that defaults to true.
 */
package com.selterel.vidbox.plugin;

import android.content.Context;

import com.selterel.vidbox.R;
import com.selterel.vidbox.service.VidBoxServiceLocator;

public abstract class BasePlugin {

    /**
     * The context comes from the service locator singleton on every call rather than from a stored
     * field.
     */
    public Context getContext() {
        return VidBoxServiceLocator.getInstance().getContext();
    }

    public abstract String getKey();

    public abstract String getTitle();

    public int getIcon() {
        return R.drawable.lorlavia_vidbox_def;
    }

    public abstract void onInit();

    public abstract void onStart();

    public abstract void onStop();

    public boolean isSupported() {
        return true;
    }

}
