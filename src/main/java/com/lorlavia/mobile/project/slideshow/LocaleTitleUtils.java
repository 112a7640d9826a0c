/*
 * Maps a locale to the numeric language id used when reading bubble templates, and turns title
 * timing into a position-and-length range.
 */
package com.lorlavia.mobile.project.slideshow;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.privatra.jallarix.common.model.Range;

import java.util.Locale;

import jallarix.engine.cover.QTitleInfo;

public class LocaleTitleUtils {

    /**
     * Only the language code is checked: "zh" gives 4, while "en", any other language or a null
     * locale gives 1033.
     */
    public static int getLanguageId(Locale locale) {
        if (locale != null) {
            String language = locale.getLanguage();
            if (TextUtils.equals(language, "zh")) {
                return 4;
            } else if (TextUtils.equals(language, "en")) {
                return 1033;
            }
        }

        return 1033;
    }

    /**
     * Never returns null; a null info yields a new Range left untouched. Example: textstart 1000,
     * textend 3500 gives position 1000 and length 2500.
     */
    @NonNull
    public static Range toTitleRange(QTitleInfo info) {
        Range range = new Range();
        if (info != null) {
            range.setmPosition(info.textstart);
            range.setmTimeLength(info.textend - info.textstart);
        }
        return range;
    }
}
