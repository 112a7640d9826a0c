/*
 * Full-screen dimmed dialog that tells the user there is no usable connection, with a close view
 * and one action button whose label depends on NoNetworkType. updateNetworkType sets the label and
 * the button handler. That handler calls the optional callback, logs a click event and dismisses.
 * show logs a page-show event. Both events carry data_off or no_internet, taken from the current
 * networkType. show and dismiss do nothing when the context is null or is a finishing Activity.
 */
package com.dordeno.vivashow.home.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dynamicload.framework.util.ContextHolder;
import com.dordeno.vivashow.home.R;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.selterel.garvotia.module.service.dialog.IDialogService;

import java.util.HashMap;

public class NoNetworkDialog extends Dialog {

    public View rootView;
    public Context context;
    public TextView actionButton;
    public IDialogService.DialogCallback callback;
    /**
     * Starts null, so the constructor's first updateNetworkType call applies any non-null type.
     * dismiss sets it back to null.
     */
    public NoNetworkType networkType = null;

    public NoNetworkDialog(@NonNull Context context, NoNetworkType type) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.vivashow_home_no_network_dialog_dialog, null, false);
        setContentView(rootView);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0x99000000));
        }

        View closeView = rootView.findViewById(R.id.viewClose);
        actionButton = rootView.findViewById(R.id.button);
        updateNetworkType(type);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public final void reportNetworkError(boolean click) {
        String eventName = click ? "Net_Error_Button_Click_V1_0_0" : "Net_Error_Page_Show_V1_0_0";
        // Only CLOSE maps to data_off. BAD and null both report no_internet.
        String errorType = networkType == NoNetworkType.CLOSE ? "data_off" : "no_internet";
        HashMap<String, String> params = new HashMap<>();
        params.put("net_err_type", errorType);
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), eventName, params);
    }

    @Override
    public void dismiss() {
        // Skipped entirely when the context is null or is a finishing Activity.
        if (context != null && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
            if (rootView != null && isShowing()) {
                super.dismiss();
                // Clearing the type means a later updateNetworkType with the same value rebuilds
                // the label and listener instead of returning early.
                this.networkType = null;
            }
            super.dismiss();
        }
    }

    public void setCallback(IDialogService.DialogCallback callback) {
        this.callback = callback;
    }

    public void updateNetworkType(NoNetworkType type) {
        // If the type matches the current one, the method returns without touching the button.
        // Passing null before any type is set counts as a match, which leaves the layout's text
        // and no click listener.
        if (networkType == type) {
            return;
        }
        networkType = type;
        if (type == NoNetworkType.CLOSE) {
            actionButton.setText(context.getString(R.string.str_settings));
        } else {
            actionButton.setText(context.getString(R.string.str_retry));
        }
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // callback is read at click time, so setCallback may be called after construction.
                // The click event is logged before dismiss clears networkType, so it carries the
                // type the user saw.
                if (callback != null) {
                    callback.onConfirm();
                }
                reportNetworkError(true);
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        try {
            super.show();
            Animation anim = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
            rootView.startAnimation(anim);
            reportNetworkError(false);
        } catch (Exception e) {
            HashMap<String, String> map = new HashMap<>();
            map.put("eventName2", "NoNetworkDialogShowError");
            AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "EVENT_ERROR_V2_6_6", map);
        }
    }

    public enum NoNetworkType {
        CLOSE,
        BAD
    }

}
