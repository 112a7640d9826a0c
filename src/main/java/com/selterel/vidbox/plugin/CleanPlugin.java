/*
 * Placeholder plugin with empty lifecycle methods and its own clean icon. It overrides isSupported
 * to return false, where the base default is true, so it reports itself as unsupported.
 */
package com.selterel.vidbox.plugin;

import com.selterel.vidbox.R;

public class CleanPlugin extends BasePlugin {
    @Override
    public String getKey() {
        return CleanPlugin.class.getSimpleName();
    }

    @Override
    public String getTitle() {
        return "Clean";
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
        return R.drawable.lorlavia_vidbox_clean;
    }

    @Override
    public boolean isSupported() {
        return false;
    }
}
