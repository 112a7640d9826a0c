/*
 * Pairs two string lists and, with a fresh Gson instance on each toJson2 call, serializes them as
 * a JSON object with first and second keys.
 */
package com.dordeno.mobile.engine.composite.model;

import com.google.gson.Gson;

import java.util.List;

public class StringListPair {
    public List<String> first;
    public List<String> second;

    public StringListPair(List<String> first, List<String> second) {
        this.first = first;
        this.second = second;
    }

    public String toJson2() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
