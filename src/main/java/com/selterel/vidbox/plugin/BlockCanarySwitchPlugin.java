/*
 * Plugin whose start stops block monitoring through BlockCanaryController and shows a short toast,
 * while init and stop do nothing.
 */
package com.selterel.vidbox.plugin;

import android.widget.Toast;

import com.selterel.vidbox.blockcanary.BlockCanaryController;

public class BlockCanarySwitchPlugin extends BasePlugin {
    @Override
    public String getKey() {
        // The simple class name serves as the key, so renaming the class changes the key.
        return BlockCanarySwitchPlugin.class.getSimpleName();
    }

    @Override
    public String getTitle() {
        return "BlockCanary";
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onStart() {
        BlockCanaryController.stop();
        Toast.makeText(getContext(), "BlockCanary Stop", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStop() {
    }

}
