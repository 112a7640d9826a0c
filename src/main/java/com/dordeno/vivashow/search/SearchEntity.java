/*
 * Carries one search's keyword and a flag, false unless set, telling whether a trending tag
 * started it.
 */
package com.dordeno.vivashow.search;

/**
 * One search the user asked for: the keyword, and whether it came from a trending tag.
 */
public class SearchEntity {
    private String keyword;
    public boolean fromTrending = false;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
