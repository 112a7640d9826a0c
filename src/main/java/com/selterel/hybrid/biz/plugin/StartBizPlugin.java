package com.selterel.hybrid.biz.plugin;

import android.os.Bundle;

import com.dordeno.vivashow.utils.PushIntentRouter;
import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation;
import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动 todoCode
 */
@H5ActionFilterAnnotation(actions = {StartBizPlugin.ACTION_START_BIZ})
public class StartBizPlugin implements H5Plugin {

    public static final String ACTION_START_BIZ = "startBiz";

    /**
     * todoCode
     */
    public static final String KEY_TODO_CODE = "todoCode";

    /**
     * todo内容
     */
    public static final String KEY_TODO_CONTENT = "todoContent";

    /**
     * todo来源
     */
    public static final String KEY_TODO_FROM = "todoFrom";

    @Override
    public boolean interceptEvent(H5Event h5Event) throws JSONException {
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event) throws JSONException {
        String action = event.getAction();
        if (ACTION_START_BIZ.equals(action)) {
            if (!event.getParam().has(KEY_TODO_CODE)) {
                event.sendError(H5Event.Error.INVALID_PARAM);
                return false;
            }
            // getInt accepts a number or a numeric string, so "12" gives 12. Any other value
            // throws JSONException, which leaves handleEvent without sending a reply.
            int todoCode = event.getParam().getInt(KEY_TODO_CODE);
            // The source defaults to "Hybrid" and travels to the router in the Bundle under
            // "from".
            String from = event.getParam().optString(KEY_TODO_FROM, "Hybrid");
            Bundle bundle = new Bundle();
            bundle.putString("from", from);
            JSONObject todoContent = event.getParam().optJSONObject(KEY_TODO_CONTENT);
            // The content object is turned back into JSON text. An empty string is passed when the
            // content is absent or is not an object.
            boolean result = PushIntentRouter.dispatchTodoCode(event.getActivity(), todoCode, todoContent != null ? todoContent.toString() : "", bundle, "");
            event.sendBack("isSuccessTodo", result);
            return true;
        }
        return false;
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void getFilter(H5ActionFilter filter) {

    }
}
