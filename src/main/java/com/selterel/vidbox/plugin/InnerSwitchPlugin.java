/*
 * Builds a dialog of toggle buttons, each bound to one preference key. On start it reads the
 * current values to set the labels, and each click flips the stored value, updates the label and
 * may show a toast. Boolean keys default to false when absent, and the static-cover setting is a
 * string that starts empty. The server button is created only when AppBuildFlags.DEBUG is set. All
 * views are built anew on each start, so the labels always match the stored values at that moment.
 */
package com.selterel.vidbox.plugin;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.privatra.vivashow.library.commonutils.ToastUtils;

public class InnerSwitchPlugin extends BasePlugin {
    @Override
    public String getKey() {
        return InnerSwitchPlugin.class.getSimpleName();
    }

    @Override
    public String getTitle() {
        return "Hidden Switch";
    }

    @Override
    public void onInit() {

    }

    @Override
    public void onStart() {
        // The builder is made first, but the layout is attached only at the end, after every
        // button has been added.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        Button copyIdBtn = new Button(getContext());
        copyIdBtn.setAllCaps(false);
        // The label names the action a click will take: a stored true shows CLOSE, and false or
        // absent shows OPEN.
        String text = PrefUtils.getBoolean(getContext(), "showCopyIdOnPlayerPage", false) ?
                "CLOSE Copy Id On Player Page" :
                "OPEN Copy Id On Player Page";
        copyIdBtn.setText(text);
        // The click reads the preference again instead of using the value read when the button was
        // built.
        copyIdBtn.setOnClickListener((v) -> {
            boolean enable = PrefUtils.getBoolean(getContext(), "showCopyIdOnPlayerPage", false);
            PrefUtils.putBoolean(getContext(), "showCopyIdOnPlayerPage", !enable);
            String btnTxt = !enable ? "CLOSE Copy Id On Player Page" : "OPEN Copy Id On Player Page";
            copyIdBtn.setText(btnTxt);
            // The toast uses the old value, so flipping false to true shows OPEN and flipping true
            // to false shows CLOSE.
            ToastUtils.showToastWithDuration(getContext(), enable ? "CLOSE" : "OPEN", Toast.LENGTH_SHORT);
        });

        Button imNotLimitBtn = new Button(getContext());
        imNotLimitBtn.setAllCaps(false);
        // A stored true gives "Message count limited", and false or absent gives "Message count No
        // limit".
        text = PrefUtils.getBoolean(getContext(), "imNoLimit_message_count", false) ?
                "Message count limited" :
                "Message count No limit";
        imNotLimitBtn.setText(text);
        imNotLimitBtn.setOnClickListener((v) -> {
            boolean on = PrefUtils.getBoolean(getContext(), "imNoLimit_message_count", false);
            PrefUtils.putBoolean(getContext(), "imNoLimit_message_count", !on);
            String btnTxt = !on ? "Message count limited" : "Message count No limit";
            imNotLimitBtn.setText(btnTxt);
            // This toast picks from the new value, so flipping false to true shows CLOSE.
            ToastUtils.showToastWithDuration(getContext(), !on ? "CLOSE" : "OPEN", Toast.LENGTH_SHORT);
        });

        Button taskIdBtn = new Button(getContext());
        taskIdBtn.setAllCaps(false);
        // The first label is shown when the flag is stored true and the second when it is false or
        // absent, and each click swaps them in step with the flag.
        text = PrefUtils.getBoolean(getContext(), "debug_show_task_id", false) ?
                "当前显示 taskID" :
                "当前不显示 taskID";
        taskIdBtn.setText(text);
        taskIdBtn.setOnClickListener((v) -> {
            boolean on = PrefUtils.getBoolean(getContext(), "debug_show_task_id", false);
            PrefUtils.putBoolean(getContext(), "debug_show_task_id", !on);
            String btnTxt = !on ? "当前显示 taskID" : "当前不显示 taskID";
            taskIdBtn.setText(btnTxt);
            ToastUtils.showToastWithDuration(getContext(), !on ? "CLOSE" : "OPEN", Toast.LENGTH_SHORT);
        });
        // The buttons are added in this order: taskIdBtn, the debug-only server button,
        // staticCover, then copyIdBtn and imNotLimitBtn last.
        linearLayout.addView(taskIdBtn);

        // DEBUG controls both creating and adding this button, so builds without it show four
        // buttons and builds with it show five.
        if (AppBuildFlags.DEBUG) {
            Button server = new Button(getContext());
            server.setAllCaps(false);
            server.setText(PrefUtils.getBoolean(
                    getContext(), "debug_use_QA_Server", false) ? "点我切换：当前QA环境" : "点我切换：当前生产环境");
            server.setOnClickListener((v) -> {
                boolean on = PrefUtils.getBoolean(getContext(), "debug_use_QA_Server", false);
                PrefUtils.putBoolean(getContext(), "debug_use_QA_Server", !on);
                // The label is picked from the old value on, which matches the other buttons
                // picking from !on.
                String btnTxt = on ? "点我切换：当前生产环境" : "点我切换：当前QA环境";
                server.setText(btnTxt);
                // The toast text is the same in both directions.
                ToastUtils.showToastWithDuration(getContext(), "杀进程生效！", Toast.LENGTH_SHORT);
            });
            linearLayout.addView(server);
        }

        Button staticCover = new Button(getContext());
        staticCover.setAllCaps(false);
        // There are three states: empty means never set, while "true" and any other value are the
        // two forced modes, and the comparison ignores case.
        String forceStatic = PrefUtils.getString(getContext(), "debug_force_static_image", "");
        text = TextUtils.isEmpty(forceStatic) ? "强制静态封面设置" :
                "true".equalsIgnoreCase(forceStatic) ? "当前强制静态" : "当前强制动态";
        staticCover.setText(text);
        staticCover.setOnClickListener((v) -> {
            String storedValue = PrefUtils.getString(getContext(), "debug_force_static_image", "");
            // Any value other than "true", empty included, becomes "true": "" gives "true", "TRUE"
            // gives "false", and "false" gives "true".
            String newValue = "true".equalsIgnoreCase(storedValue) ? "false" : "true";
            PrefUtils.putString(getContext(), "debug_force_static_image", newValue);

            // newValue is never empty here, so the "setting" label cannot appear after a click.
            String newText = TextUtils.isEmpty(newValue) ? "强制静态封面设置" : "true".equalsIgnoreCase(newValue) ? "当前强制静态" : "当前强制动态";
            staticCover.setText(newText);
        });
        linearLayout.addView(staticCover);


        linearLayout.addView(copyIdBtn);
        linearLayout.addView(imNotLimitBtn);
        // show is called once, after all buttons are in the layout.
        builder.setView(linearLayout).show();
    }

    @Override
    public void onStop() {

    }

    @Override
    public int getIcon() {
        return android.R.drawable.ic_lock_idle_lock;
    }
}
