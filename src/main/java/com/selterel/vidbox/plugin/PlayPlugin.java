/*
 * Each start flips the static VidBoxService.isNewPlay flag and toasts its new value. The flag
 * lives in a static field shared by the whole process.
 */
package com.selterel.vidbox.plugin;

import android.widget.Toast;

import com.selterel.vidbox.VidBoxService;

public class PlayPlugin extends BasePlugin {
    @Override
    public String getKey() {
        return PlayPlugin.class.getSimpleName();
    }

    @Override
    public String getTitle() {
        return "PlayAB";
    }

    @Override
    public void onInit() {

    }

    @Override
    public void onStart() {
        VidBoxService.isNewPlay = !VidBoxService.isNewPlay;
        // Plain concatenation gives text such as "play is newtrue", with no space.
        Toast.makeText(getContext(), "play is new" + VidBoxService.isNewPlay, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStop() {

    }
}
