/*
 * File kinds a scan can target, each mapped to its file extensions, without the dot.
 */
package com.dordeno.mobile.component.facecache;

import java.util.HashSet;
import java.util.Set;

public enum ScanPattern {
    IMAGE(new HashSet<String>() {
        {
            add("jpg");
            add("jpeg");
            add("gif");
            add("png");
            add("bmp");
            add("webp");
        }
    }),
    VIDEO(new HashSet<String>() {
        {
            add("mp4");
        }
    }),
    MUSIC(new HashSet<String>() {
        {
            add("mp3");
        }
    });

    private Set<String> patterns = new HashSet<>();

    ScanPattern(HashSet<String> set) {
        for (String s : set) {
            // Stored lower-cased, so a match needs a lower-cased suffix; getPatterns returns this
            // same set, which every caller shares.
            patterns.add(s.toLowerCase());
        }
    }

    public Set<String> getPatterns() {
        return patterns;
    }
}
