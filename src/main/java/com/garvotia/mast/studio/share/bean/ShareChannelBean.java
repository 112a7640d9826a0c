/*
 * Models one share channel together with the option strings a user can choose from, and
 * selectedValue holds the current choice. The single-value constructor builds a one-element option
 * list. The array constructor copies every entry and preselects the first. setSelectedValue(int)
 * replaces the choice by index and logs and ignores an index at or past the list size. Because the
 * fields are public, direct writes skip that check.
 */
package com.garvotia.mast.studio.share.bean;

import com.privatra.jallarix.common.AppLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareChannelBean {
    public String title;
    public String packageName;
    public int channelId;
    public List<String> options;
    public String selectedValue;
    public int position;

    public String getSelectedValue() {
        return selectedValue;
    }

    public List<String> getOptions() {
        return options;
    }

    public int getPosition() {
        return position;
    }

    public ShareChannelBean(String title, String packageName, int channelId, int position, String selectedValue) {
        options = new ArrayList<>();
        this.title = title;
        this.packageName = packageName;
        this.channelId = channelId;
        this.position = position;
        this.selectedValue = selectedValue;
        // options ends with exactly this one value, and a null selectedValue becomes a null
        // element.
        options.add(selectedValue);
    }

    public ShareChannelBean(String title, String packageName, int channelId, int position, String[] array) {
        options = new ArrayList<>();
        this.title = title;
        this.packageName = packageName;
        this.channelId = channelId;
        this.position = position;
        // The array needs at least one entry: an empty array fills nothing and then array[0]
        // throws ArrayIndexOutOfBoundsException.
        options.addAll(Arrays.asList(array));
        this.selectedValue = array[0];
    }

    public String getTitle() {
        return title;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setSelectedValue(int selectIndex) {
        // Only the upper bound is checked. With three options, index 2 selects the third, index 3
        // logs and keeps the current value, and a negative index reaches options.get and throws.
        if (selectIndex >= options.size()) {
            AppLog.logError("ShareChannelBean", "错误的索引");
            return;
        }
        selectedValue = options.get(selectIndex);
    }
}
