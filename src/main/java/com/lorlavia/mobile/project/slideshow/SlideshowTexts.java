/*
 * Groups TextItem, an immutable key and value pair that TextResolver substitutes into theme
 * titles.
 */
package com.lorlavia.mobile.project.slideshow;

/**
 * Texts the slideshow themes show, by the key the theme names them.
 */
public class SlideshowTexts {

    public static class TextItem {
        public final String key;
        public final String value;

        public TextItem(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
