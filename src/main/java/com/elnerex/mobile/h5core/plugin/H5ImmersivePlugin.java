/*
 * Answers a web page's "getTopBarHeight" request with the pixel heights of the status bar and the
 * title bar. handleEvent routes that action to sendBarHeight, which builds a JSON reply from
 * StatusBarUtil and the app's dimension resources. It then sends the reply back on the same event.
 */
package com.elnerex.mobile.h5core.plugin;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.Keep;

import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation;
import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;
import com.elnerex.mobile.h5api.util.H5Log;
import com.elnerex.mobile.h5core.R;
import com.elnerex.mobile.h5core.util.StatusBarUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * description: Immersive Plugin
 */

@Keep
@H5ActionFilterAnnotation(actions = "getTopBarHeight")
public class H5ImmersivePlugin implements H5Plugin {
    /**
     * Builds a reply of the form {"statusBar": px, "navBar": px}; statusBar stays 0 unless
     * StatusBarUtil reports immersive support.
     */
    private void sendBarHeight(H5Event event) {
        JSONObject json = new JSONObject();
        try {
            Context context = event.getActivity();
            int statusBarHeight = 0;
            if (StatusBarUtil.isSupportImmersive()) {
                statusBarHeight = StatusBarUtil.getStatusBarHeight(context);
            }
            json.put("statusBar", statusBarHeight);
            Resources resources = context.getResources();
            // getDimensionPixelOffset converts the dimension to pixels and truncates to an int;
            // for example, 48dp at density 2.0 gives 96.
            int navBarHeight = resources.getDimensionPixelOffset(R.dimen.h5_title_height);
            json.put("navBar", navBarHeight);
        } catch (JSONException e) {
            H5Log.e("H5ImmersivePlugin", "exception", e);
        }
        // The reply is sent outside the try, so the page always gets an answer, even one missing
        // "navBar" if a put failed.
        event.sendBack(json);
    }

    @Override
    public boolean handleEvent(H5Event event) throws JSONException {
        if ("getTopBarHeight".equals(event.getAction())) {
            sendBarHeight(event);
        }
        // Returns true for every action, not only getTopBarHeight.
        return true;
    }

    @Override
    public boolean interceptEvent(H5Event event) throws JSONException {
        return false;
    }

    @Override
    public void onRelease() {
    }

    /**
     * Adds no actions here; the handled action is named in the class annotation instead.
     */
    @Override
    public void getFilter(H5ActionFilter filter) {

    }
}
