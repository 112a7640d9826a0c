/*
 * Holds a response as its raw JSON text through a plain getter and setter; the text starts out
 * null and is serialized with the object.
 */
package com.lorlavia.mobile.common.service;

import java.io.Serializable;

/**
 * A response kept as its raw JSON text.
 */
public class BaseJsonEntity implements Serializable {
    private String json;

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
