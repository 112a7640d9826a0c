/*
 * Binds the remote-config debug page to the encode config by routing each read and write through
 * sharedConfig.getMastRemoteConfig(): saveValue stores the entered string, resetValue stores an
 * empty string, getSavedValue reads it back, and a separate flag records whether the debug
 * override is on.
 */
package com.dordeno.vivashow.setting.page.debug.extView;

import com.dordeno.vivashow.setting.page.debug.RemoteConfigPage;

public class EncodeConfigDebugItem extends RemoteConfigPage {


    public static EncodeConfigDebugItem create() {
        return new EncodeConfigDebugItem();
    }

    @Override
    public void saveValue(String value) {
        sharedConfig.getMastRemoteConfig().setEncodeConfigV260(value);
    }

    @Override
    public void resetValue() {
        sharedConfig.getMastRemoteConfig().setEncodeConfigV260("");
    }

    @Override
    public String getSavedValue() {
        return sharedConfig.getMastRemoteConfig().getEncodeConfigV260();
    }

    @Override
    public boolean isDefaultEnabled() {
        return sharedConfig.getMastRemoteConfig().isOpenDebugEncodeConfigV260();
    }

    @Override
    public void setEnabled(boolean enable) {
        // Turning the override on first clears any earlier value and then records the flag;
        // turning it off keeps the stored value.
        if (enable) {
            sharedConfig.getMastRemoteConfig().setEncodeConfigV260("");
        }
        sharedConfig.getMastRemoteConfig().setOpenDebugEncodeConfigV260(enable);
    }

    @Override
    public String getKeyName() {
        return "EncodeConfig";
    }
}
