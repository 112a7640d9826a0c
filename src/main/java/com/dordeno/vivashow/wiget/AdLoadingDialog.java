/*
 * Wraps a looping animation dialog around one optional cancel callback. Every user path ends in
 * runCancel: the button goes through cancelLoading, and the back key and outside taps go through
 * the Dialog cancel listener. The cancelled flag makes the callback run at most once for the life
 * of the object, even if the dialog is shown again.
 */
package com.dordeno.vivashow.wiget;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.dordeno.vivashow.base.R;
import com.dordeno.vivashow.base.databinding.DialogAdCommonLoadingBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Loading dialog shown while an ad loads. When cancelable, its cancel button, the back key and a
 * tap outside cancel the wait: the cancel action runs once and the dialog closes.
 * {@link #cancelLoading()} cancels the same way from code; {@link #dismiss()} closes it quietly.
 */
public class AdLoadingDialog extends Dialog {
    public final boolean cancelable;
    public final Function0<Unit> cancel;
    public DialogAdCommonLoadingBinding binding;
    /**
     * Never reset, so after one cancel the callback is spent.
     */
    private boolean cancelled = false;

    public AdLoadingDialog(@NonNull Context context, boolean cancelable, Function0<Unit> cancel) {
        super(context, R.style.LoadingDialog);
        this.cancelable = cancelable;
        this.cancel = cancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogAdCommonLoadingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        // Hidden when not cancelable, which leaves cancelLoading as the only way to run the
        // callback.
        binding.btnCancel.setVisibility(cancelable ? View.VISIBLE : View.GONE);
        binding.btnCancel.setOnClickListener(v -> cancelLoading());
        setOnCancelListener(d -> runCancel());
        binding.loadingView.setRepeatCount(ValueAnimator.INFINITE);
        binding.loadingView.setAnimation("loading.json");
        binding.loadingView.playAnimation();
    }

    public void cancelLoading() {
        // The callback runs before the dialog closes.
        runCancel();
        dismiss();
    }

    private void runCancel() {
        if (cancelled) {
            return;
        }
        cancelled = true;
        if (cancel != null) {
            cancel.invoke();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // binding is null when dismiss comes before the first onCreate.
        if (binding != null) {
            binding.loadingView.cancelAnimation();
        }
    }
}
