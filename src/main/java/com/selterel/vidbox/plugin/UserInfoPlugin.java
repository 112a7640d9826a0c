/*
 * Collects every entry returned by PrefUtils.getAll, plus the stored device_id, into a JSON
 * object. It shows that object indented in a dialog, then copies the compact form to the clipboard
 * and shows a toast.
 */
package com.selterel.vidbox.plugin;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.ClipboardHelper;
import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.privatra.vivashow.library.commonutils.ToastUtils;
import com.selterel.vidbox.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoPlugin extends BasePlugin {
    @Override
    public String getKey() {
        return UserInfoPlugin.class.getSimpleName();
    }

    @Override
    public String getTitle() {
        return "UserInfo";
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onStart() {
        showSPMsg();

    }

    @Override
    public void onStop() {

    }

    @Override
    public int getIcon() {
        return R.drawable.lorlavia_vidbox_user;
    }

    private void showSPMsg() {
        JSONObject data = new JSONObject();

        Context context = getContext();

        // A null context ends the method before any dialog or clipboard work.
        if (context == null) {
            return;
        }

        try {
            Map<String, ?> map = PrefUtils.getAll(context);

            // A JSONException from any put skips the remaining entries and the device id, but the
            // dialog still shows what was collected so far.
            for (String s : map.keySet()) {
                data.put(s, map.get(s));
            }
            // Added after the loop, so it replaces any preference entry also named DeviceId, and
            // it reads through ContextHolder rather than the local context.
            data.put("DeviceId", String.valueOf(PrefUtils.getString(ContextHolder.get(), "device_id", "")));

        } catch (JSONException e) {

        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        try {
            // toString(2) indents nested values by two spaces for the dialog, while the clipboard
            // gets the single-line toString().
            builder.setTitle("数据信息").setMessage(data.toString(2)).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ClipboardHelper.copyText(context, data.toString());
        ToastUtils.showToastResource(context, R.string.str_copied, Toast.LENGTH_LONG);
    }
}
