/*
 * Handles the "aes" bridge action. It reads a message and an optional key from the event's JSON
 * parameters, encrypts or decrypts the message through AesUtils, and sends the result back as
 * UTF-8 text under "text". Events with any other action return false so that other handlers can
 * take them.
 */
package com.selterel.hybrid.biz.plugin;

import com.selterel.hybrid.biz.utils.AesUtils;
import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation;
import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;

import org.json.JSONException;
import org.json.JSONObject;

@H5ActionFilterAnnotation(actions = "aes")
public class H5AesPlugin implements H5Plugin {
    public static final String TAG = "H5RSAPlugin";
    public static final String ACTION_AES = "aes";

    public static final String KEY_PSD = "psd";
    public static final String KEY_MSG = "msg";

    public static final String DEFAULT_PASSWORD = "YOUR_DEFAULT_AES_KEY";

    @Override
    public boolean handleEvent(H5Event event) throws JSONException {
        String action = event.getAction();

        if (ACTION_AES.equals(action)) {
            JSONObject param = event.getParam();

            String msg = param.optString(KEY_MSG);
            // optString gives an empty string for a missing key, so an absent or empty msg is
            // rejected here, yet the event still counts as handled.
            if(msg == null || msg.isEmpty()) {
                event.sendError(H5Event.Error.INVALID_PARAM);
                return true;
            }

            // The default key applies only when psd is absent.
            String psd = param.optString(KEY_PSD, DEFAULT_PASSWORD);
            String aesAction = param.optString("action", "encrypt");//加密或者解密，默认加密
            try {
                byte[] res;
                // Any other value, such as "decrypt" or "Encrypt", takes the decrypt branch.
                if("encrypt".equals(aesAction)) {
                    res = AesUtils.encrypt(msg, psd);
                } else {
                    // Decryption gets msg's bytes in the platform default charset.
                    res = AesUtils.decrypt(msg.getBytes(), psd);
                }
                String resStr = new String(res, "utf-8");
                event.sendBack("text", resStr);
            } catch (Throwable e) {
                event.sendError(H5Event.Error.UNKNOWN_ERROR);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean interceptEvent(H5Event event) throws JSONException {
        return false;
    }

    @Override
    public void getFilter(H5ActionFilter filter) {

    }

    @Override
    public void onRelease() {

    }
}
