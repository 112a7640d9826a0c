/*
 * Plugin with a title, a log icon and empty lifecycle methods, so starting it does nothing. It
 * keeps the base isSupported default of true.
 */
package com.selterel.vidbox.plugin;

import com.selterel.vidbox.R;

public class TemplatePlugin extends BasePlugin {
    @Override
    public String getKey() {
        return TemplatePlugin.class.getSimpleName();
    }

    @Override
    public String getTitle() {
        return "加载测试素材zip";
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
}
