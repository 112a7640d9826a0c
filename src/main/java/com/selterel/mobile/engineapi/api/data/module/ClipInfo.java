/*
 * Plain mutable record of a clip's path, size, region, rotation, mirror and loop flags, filled in
 * one call by update.
 */
package com.selterel.mobile.engineapi.api.data.module;

import android.graphics.Rect;

public class ClipInfo {
    public String path;
    public int width;
    public int height;
    public Rect region;
    public int rotation;
    public boolean mirrored;
    public boolean looping;

    public void update(String path, int width, int height, Rect region, int rotation, boolean mirrored, boolean looping) {
        this.path = path;
        this.width = width;
        this.height = height;
        // The caller's Rect is stored by reference, so later changes to it show through here.
        this.region = region;
        this.rotation = rotation;
        this.mirrored = mirrored;
        this.looping = looping;
    }

    public ClipInfo(){
        path = "";
        width = 0;
        height = 0;
        // The default region spans 0 to 10000 on both axes; mirrored and looping keep Java's
        // default false.
        region = new Rect(0,0,10000,10000);
        rotation = 0;
    }
}
