/*
 * Serves the "rpc" action by forwarding a request type and a JSON params object to
 * OriginHttpProxy.requestJson. The server's JSON reply, or an error code and message, is passed
 * back to the page. handleEvent checks both fields first, then callRpc reads the params again from
 * the event and issues the asynchronous call.
 */
package com.selterel.hybrid.biz.plugin;

import com.lorlavia.mobile.common.service.BaseJsonEntity;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.selterel.garvotia.retrofit.commonhttp.OriginHttpProxy;
import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation;
import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;

import org.json.JSONException;
import org.json.JSONObject;

@H5ActionFilterAnnotation(actions = "rpc")
public class H5RpcPlugin implements H5Plugin {
    public static final String TAG = "H5RpcPlugin";
    public static final String ACTION_RPC = "rpc";

    public static final String KEY_TYPE = "type";
    public static final String KEY_PARAMS = "params";
    public static final String KEY_NEED_LOGIN = "isNeedLogin";

    /**
     * Relies on handleEvent having confirmed that "params" is an object; if it is missing here,
     * getJSONObject throws, the outer catch takes it and nothing is sent.
     */
    public final void callRpc(final H5Event event, String type) {
        final JSONObject param = event.getParam();
        JSONObject keyParams = null;
        try {
            keyParams = param.getJSONObject(KEY_PARAMS);
            OriginHttpProxy.requestJson(type, keyParams, new RetrofitCallback<BaseJsonEntity>() {
                @Override
                public void onSuccess(BaseJsonEntity baseJsonEntity) {
                    try {
                        // The entity's JSON text is parsed and sent unchanged; text that fails to
                        // parse sends nothing.
                        JSONObject mJsonObject = new JSONObject(baseJsonEntity.getJson());
                        event.sendBack(mJsonObject);
                    } catch (JSONException e) {
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    // Runs the RetrofitCallback default handling before replying.
                    super.onError(code, msg);
                    JSONObject errJsonObject = new JSONObject();
                    try {
                        // Errors also go out through sendBack rather than sendError, so the page
                        // tells them apart by the errorCode and errorMsg keys.
                        errJsonObject.put("errorCode", code);
                        errJsonObject.put("errorMsg", msg);
                        event.sendBack(errJsonObject);
                    } catch (JSONException e1) {
                    }
                }

            });
        } catch (JSONException e) {
        }
    }


    @Override
    public boolean handleEvent(H5Event event) throws JSONException {
        String action = event.getAction();

        if (ACTION_RPC.equals(action)) {

            JSONObject param = event.getParam();

            // getString and getJSONObject throw JSONException when a key is missing or of the
            // wrong type, and that exception leaves handleEvent. The check below then covers an
            // empty type string.
            String type = param.getString(KEY_TYPE);
            JSONObject keyParams = param.getJSONObject(KEY_PARAMS);

            if (type == null || type.isEmpty() || keyParams == null) {
                event.sendError(H5Event.Error.INVALID_PARAM);
                return true;
            }

            // true is returned before the request completes; the reply comes from the callback.
            callRpc(event, type);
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
