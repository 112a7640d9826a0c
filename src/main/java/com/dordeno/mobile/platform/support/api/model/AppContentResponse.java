/*
 * A response model of released content, with one Item per release. Item is an inner class, not
 * static, so creating one needs an enclosing AppContentResponse instance.
 */
package com.dordeno.mobile.platform.support.api.model;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

import java.util.List;

/**
 * Released content (e.g. the privacy text) of /api/rest/support/content/release.
 */
public class AppContentResponse extends BaseResponse {
    public List<Item> data;

    public class Item {
        /** The content text (HTML). */
        public String content;
        /** 1 is a special release (e.g. an update of the terms). */
        public int type;
        public int version;
        /** JSON of further settings, e.g. {"alertStyle":"1"}. */
        public String extend;
        /** Release time in epoch milliseconds. */
        public long publishTime;
    }
}
