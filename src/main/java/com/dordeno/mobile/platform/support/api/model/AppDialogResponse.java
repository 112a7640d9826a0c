/*
 * A response model with one Item per dialog. extendInfo and eventContent are JSON texts left for
 * the reader to parse.
 */
package com.dordeno.mobile.platform.support.api.model;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

import java.util.List;

/**
 * The home dialogs (pop windows) of /api/rest/support/appConfig/queryDialog.
 */
public class AppDialogResponse extends BaseResponse {
    public List<Item> data;

    public static class Item {
        public int vcmConfigId;
        /**
         * configId is a long while vcmConfigId is an int; the two are separate ids.
         */
        public long configId;
        public String modelCode;
        public String configTitle;
        public String configDetail;
        public String configUrl;
        /** JSON of the dialog's settings (user type, repeat count ...). */
        public String extendInfo;
        /** JSON of what the dialog opens, e.g. {"ttid":"0x..."}. */
        public String eventContent;
        /** Until when (ms) the dialog may show. */
        public long expireTime;
    }
}
