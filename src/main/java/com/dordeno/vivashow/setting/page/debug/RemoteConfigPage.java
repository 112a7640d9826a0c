/*
 * Subclasses implement the getters and setters for one key. commit persists sharedConfig, so the
 * activity calls it after every change.
 */
package com.dordeno.vivashow.setting.page.debug;

import com.privatra.vivashow.library.commonutils.debugconfig.DebugConfigManager;
import com.privatra.vivashow.library.commonutils.debugconfig.MastConfig;

/**
 * One remote-config value that the debug settings page can override: a switch (use the override
 * or not) and the override text, kept in the debug config (DebugConfigManager).
 */
public abstract class RemoteConfigPage {

    /**
     * Taken once, when the page is constructed; commit saves this same object.
     */
    public final MastConfig sharedConfig = DebugConfigManager.getConfig();

    public abstract void saveValue(String value);

    public abstract void resetValue();

    public abstract String getSavedValue();

    public abstract boolean isDefaultEnabled();

    public abstract void setEnabled(boolean enable);

    public abstract String getKeyName();

    /** Writes the debug config (with this page's changes) to the preferences. */
    public void commit() {
        // Saves sharedConfig as it stands at the moment of the call.
        DebugConfigManager.saveToPrefs(sharedConfig);
    }
}
