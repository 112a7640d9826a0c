/*
 * Gson model for a check result whose data object carries one pass flag.
 */
package com.dordeno.mobile.platform.template.api.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

public class CheckTextResponse extends BaseResponse{
    /**
     * Stays null if the response has no data key, so check it before reading pass.
     */
    @SerializedName("data")
    public Data data;

    @Keep
    public class Data {
        @SerializedName("pass")
        public boolean pass;//true校验通过，false校验失败
    }
}
