/*
 * Placeholder plugin with empty lifecycle methods and a log icon. isSupported returns false,
 * overriding the base default of true, so it reports itself as unsupported.
 */
package com.selterel.vidbox.plugin;

import com.selterel.vidbox.R;

public class HttpLogPlugin extends BasePlugin {
    @Override
    public String getKey() {
        return HttpLogPlugin.class.getSimpleName();
    }

    @Override
    public String getTitle() {
        return "HttpLog";
    }

    @Override
    public void onInit() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public int getIcon() {
        return R.drawable.lorlavia_vidbox_log;
    }

    @Override
    public boolean isSupported() {
        return false;
    }

}
