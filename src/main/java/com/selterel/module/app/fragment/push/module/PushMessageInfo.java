/*
 * Gson target for the push extra JSON: each SerializedName maps a JSON key to a field, and absent
 * keys leave that field null.
 */
package com.selterel.module.app.fragment.push.module;

import com.google.gson.annotations.SerializedName;

public class PushMessageInfo {

    @SerializedName("unique_messageid")
    public String uniqueMessageId;

    @SerializedName("pushMsgID")
    public String pushMsgId;

    @SerializedName("PUSH_TYPE")
    public String pushType;

}
