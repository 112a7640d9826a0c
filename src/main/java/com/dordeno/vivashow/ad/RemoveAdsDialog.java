/*
 * Dialog that offers removing ads by subscribing and reports its display and each button tap as
 * analytics events. The constructor binds views, wires the subscribe and close buttons, sends the
 * show event and starts a looping arrow animation. So the show event goes out when the dialog is
 * constructed, not when it is displayed. Subscribe calls the SubscribeListener if one is set but
 * does not dismiss; close dismisses and never calls the listener.
 */
package com.dordeno.vivashow.ad;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.dynamicload.framework.util.ContextHolder;
import com.dordeno.vivashow.base.AnimatedDialog;
import com.dordeno.vivashow.base.R;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.dordeno.vivashow.utils.AppInitHelper;

import java.util.HashMap;

public class RemoveAdsDialog extends AnimatedDialog {

    public View dialogLayout;
    public LottieAnimationView arrowAnimation;
    public SubscribeListener listener;

    public interface SubscribeListener {
        void onSubscribe();
    }

    public RemoveAdsDialog(@NonNull Context context) {
        super(context);
        dialogLayout = contentView.findViewById(R.id.ll_dialog);
        arrowAnimation = contentView.findViewById(R.id.lottie_arrow);
        
        contentView.findViewById(R.id.btn_ok).setOnClickListener(this::onSubscribeClicked);
        contentView.findViewById(R.id.tv_dismiss).setOnClickListener(this::onCloseClicked);
        
        // Report Remove_Ads_Pop_Show event
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Remove_Ads_Pop_Show", new HashMap<>());
        
        startArrowAnimation();
    }

    /**
     * The click event with button=subscribe is sent after the listener returns, and is sent even
     * when no listener is set.
     */
    private void onSubscribeClicked(View view) {
        if (listener != null) {
            listener.onSubscribe();
        }
        
        // Report Remove_Ads_Pop_Click event with button=subscribe
        HashMap<String, String> params = new HashMap<>();
        params.put("button", "subscribe");
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Remove_Ads_Pop_Click", params);
    }

    private void onCloseClicked(View view) {
        // The dialog is dismissed before the close event is logged; the listener plays no part
        // here.
        dismiss();
        
        // Report Remove_Ads_Pop_Click event with button=close
        HashMap<String, String> params = new HashMap<>();
        params.put("button", "close");
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Remove_Ads_Pop_Click", params);
    }

    @Override
    public View getAnimatedView() {
        return dialogLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.library_remove_ads_dialog;
    }

    public void setListener(SubscribeListener listener) {
        this.listener = listener;
    }

    /**
     * Rewinds to the start, loops without end and picks the _rtl asset when
     * AppInitHelper.isRtlLayout() is true.
     */
    public final void startArrowAnimation() {
        arrowAnimation.setProgress(0.0f);
        arrowAnimation.setImageAssetsFolder("/");
        arrowAnimation.setRepeatCount(LottieDrawable.INFINITE);
        arrowAnimation.setAnimation(AppInitHelper.isRtlLayout() ? "right_white_arrow_rtl.json" : "right_white_arrow.json");
        arrowAnimation.playAnimation();
    }
}
