/*
 * Holds the keyword list that the history is saved and loaded as.
 */
package com.dordeno.vivashow.search.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The searched keywords, newest first, as the search screen keeps them in its preferences.
 */
public class SearchHistoryBean {
    private List<String> list;

    public SearchHistoryBean(List<String> list) {
        // Keeps the caller's list itself, unlike setList.
        this.list = list;
    }

    public List<String> getList() {
        // Created on first read, so getList never returns null, even when null was passed in.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(List<String> list) {
        // a copy, so that a sub list handed in does not stay a view of the longer list
        this.list = new ArrayList<>(list);
    }
}
