/*
 * Gson-mapped response whose "data" object carries a long taskId; @Keep stops shrinking from
 * renaming these reflectively bound names.
 */
package com.selterel.garvotia.template.net;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

@Keep
public class MakeServerVideoMediResponse extends BaseResponse {
    @Keep
    public static class MakeServerVideoMediBean {
        @SerializedName("taskId")
        public long taskId;
    }

    @SerializedName("data")
    public MakeServerVideoMediBean data;
}
