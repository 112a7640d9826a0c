/*
 * Gson-mapped server reply that adds one boolean "data" field to BaseResponse's fields.
 */
package com.dordeno.vivashow.home.push;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

@Keep
public class PushClientResponse extends BaseResponse {
    @SerializedName("data")
    public boolean data;

}
