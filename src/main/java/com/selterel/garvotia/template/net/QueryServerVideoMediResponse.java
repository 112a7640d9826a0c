/*
 * Gson-mapped response whose "data" object carries video and poster URLs, a duration and a finish
 * flag, with @Keep keeping the bound names intact.
 */
package com.selterel.garvotia.template.net;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

@Keep
public class QueryServerVideoMediResponse extends BaseResponse {
    @Keep
    public static class QueryServerVideoMediBean {
        @SerializedName("videoUrl")
        public String videoUrl;
        @SerializedName("posterUrl")
        public String posterUrl;
        @SerializedName("duration")
        public long duration;
        /**
         * Absent keys leave finish false and duration 0, and a missing "data" key leaves data
         * null.
         */
        @SerializedName("finish")
        public boolean finish;
    }

    @SerializedName("data")
    public QueryServerVideoMediBean data;
}
