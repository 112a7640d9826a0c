/*
 * Gson model for a template lookup reply, holding a list of template codes, each paired with a
 * download URL, and a count that arrives beside the list.
 */
package com.dordeno.mobile.platform.template.api.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

import java.util.List;

public class TemplateByTTidResponse  extends BaseResponse {

    @SerializedName("data")
    public List<Data> dataList;

    @SerializedName("count")
    public int count;

    @Keep
    public class Data {

        @SerializedName("templateCode")
        public String templateCode;

        @SerializedName("downUrl")
        public String downUrl;
    }
}
