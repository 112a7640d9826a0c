/*
 * Orders MediaItem objects for Collections.sort, either by date in ascending or descending order
 * or by title through a Chinese-locale Collator. compare reads the mode from sortType each time it
 * runs, so set the sort type before a sort starts.
 */
package com.selterel.garvotia.module.tool.music.module.comparator;

import com.lorlavia.mobile.tools.service.editor.MediaItem;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * The type parameter is Object, so compare casts both arguments to MediaItem and throws
 * ClassCastException for any other type.
 */
public class MediaItemComparator
        implements Comparator<Object> {

    public static final int SORT_BY_TITLE = 0;
    public static final int SORT_BY_TITLE_DESC = 1;
    public static final int SORT_BY_DATE_ASC = 2;
    public static final int SORT_BY_DATE_DESC = 3;

    /**
     * Defaults to title order.
     */
    public int sortType = SORT_BY_TITLE;

    /**
     * 设置排序方式
     *
     * @param sortType 排序方式
     */
    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // A null on either side compares as equal instead of throwing.
        if (null == lhs || null == rhs) {
            return 0;
        }
        MediaItem lItem = (MediaItem) lhs;
        MediaItem rItem = (MediaItem) rhs;

        // A fresh collator is requested on every comparison. If the request throws, collator stays
        // null, every title comparison returns 0, and the stable sort keeps the input order.
        Collator collator = null;
        try {
            collator = Collator.getInstance(Locale.CHINA);
        } catch (Exception e) {
        }

        if (sortType == SORT_BY_DATE_ASC) {
            // Comparing with < and > instead of subtracting avoids overflow on large dates; equal
            // dates return 0.
            if (lItem.date < rItem.date) {
                return -1;
            } else if (lItem.date > rItem.date) {
                return 1;
            }
            return 0;
        } else if (sortType == SORT_BY_DATE_DESC) {
            // The signs are reversed here, so later dates come first. For example, dates 9 and 5
            // return -1, which places 9 before 5.
            if (lItem.date > rItem.date) {
                return -1;
            } else if (lItem.date < rItem.date) {
                return 1;
            }
            return 0;
        } else {
            if (null != collator) {
                if (collator.compare(lItem.title, rItem.title) < 0) {
                    return -1;
                } else if (collator.compare(lItem.title, rItem.title) > 0) {
                    return 1;
                }
            }
            return 0;
        }

    }
}
