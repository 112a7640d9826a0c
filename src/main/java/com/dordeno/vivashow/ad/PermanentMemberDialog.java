/*
 * Dialog on an animated base that shows a permanent-member prompt with a looping arrow animation
 * and forwards its two buttons to a DialogListener. The constructor binds views from the base's
 * contentView, wires both buttons and starts the animation. Callers then set the description and
 * listener. A click before setListener does nothing, since both handlers check for null.
 */
package com.dordeno.vivashow.ad;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.dordeno.vivashow.base.AnimatedDialog;
import com.dordeno.vivashow.base.R;
import com.dordeno.vivashow.utils.AppInitHelper;

public class PermanentMemberDialog extends AnimatedDialog {

    public View dialogLayout;
    public DialogListener listener;

    public LottieAnimationView arrowAnimation;

    public interface DialogListener {
        void onConfirm();
        void onCancel();
    }

    /**
     * The view lookups below rely on contentView having been set up by super(context), so they run
     * before setListener can be called.
     */
    public PermanentMemberDialog(@NonNull Context context) {
        super(context);
        dialogLayout = contentView.findViewById(R.id.ll_dialog);
        arrowAnimation = contentView.findViewById(R.id.lottie_arrow);
        // Neither click handler calls dismiss; only the listener callbacks run.
        contentView.findViewById(R.id.btn_ok).setOnClickListener(this::onOkClicked);
        contentView.findViewById(R.id.tv_dismiss).setOnClickListener(this::onDismissClicked);
        startArrowAnimation();
    }

    private void onOkClicked(View view) {
        if (listener != null) {
            listener.onConfirm();
        }
    }

    private void onDismissClicked(View view) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public View getAnimatedView() {
        return dialogLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.library_detain_dialog;
    }

    /**
     * title fills the format argument of permanent_member_only_s, and the text view is looked up
     * again on every call.
     */
    public void setDescription(String title) {
        ((TextView) contentView.findViewById(R.id.tv_des))
                .setText(getContext().getString(R.string.permanent_member_only_s, title));
    }

    public void setListener(DialogListener listener) {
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
