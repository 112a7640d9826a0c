package com.dordeno.mobile.platform.template.api.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

import java.util.List;

public class TemplateSearchKeyResponse extends BaseResponse {

    @SerializedName("data")
    public List<Data> dataList;

    @SerializedName("count")
    public int count;

    @Keep
    public class Data {

        @SerializedName("keyword")
        public String keyword;
        @SerializedName("isDefault")
        public int isDefault;
        /**
         * Kept as a string, so "1" and 1 in JSON both end up as the text "1".
         */
        @SerializedName("showImg")
        public String showImg;//=1 显示热   !=1  不显示热

        /**
         * Only the exact value 1 counts as default; 0, 2 or any other number is false.
         */
        public boolean isDefault() {
            return isDefault == 1;
        }

        /**
         * Returns false when "showImg" is missing, since the field is then null;
         * only the string "1" means hot.
         */
        public boolean isHot() {
            return "1".equals(showImg) ? true : false;
        }
    }
}
