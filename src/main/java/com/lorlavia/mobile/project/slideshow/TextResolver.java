/*
 * Collects key and value pairs, then rewrites titles with them in the order they were added.
 */
package com.lorlavia.mobile.project.slideshow;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the text placeholders of theme titles: a title that is a key, or holds %key%, gets the
 * key's text.
 */
public class TextResolver {
    public final List<SlideshowTexts.TextItem> items = new ArrayList<>();

    public void addTextItem(SlideshowTexts.TextItem item) {
        if (item != null) {
            items.add(item);
        }
    }

    public String resolveText(String content) {
        if (content == null) {
            return null;
        }
        String result = content;
        for (SlideshowTexts.TextItem item : items) {
            // An exact key match returns at once, but only after the earlier items' replacements.
            // With a="x", content "a" gives "x", and "%a%-%b%" with b="y" gives "x-y".
            if (item.key.equals(result)) {
                return item.value;
            }
            result = result.replace("%" + item.key + "%", item.value);
        }
        return result;
    }
}
