/*
 * Holds typed references to the five named views of the dialog_ad_common_loading layout. It also
 * offers static bind and inflate entry points that build the concrete binding through the AndroidX
 * data binding runtime. Every overload ends in ViewDataBinding.bind or
 * ViewDataBinding.inflateInternal with that layout id. The overloads without a component argument
 * pass DataBindingUtil.getDefaultComponent() to the one that takes it.
 */
package com.dordeno.vivashow.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dordeno.vivashow.base.R;

public abstract class DialogAdCommonLoadingBinding extends ViewDataBinding {

    @NonNull
    public final Button btnCancel;

    @NonNull
    public final LottieAnimationView loadingView;

    @NonNull
    public final ConstraintLayout progressVideoLoading;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvProgress;

    /**
     * The concrete subclass calls this after it has mapped the view tree. The five views are kept
     * in final fields, so they stay the same for the life of the binding.
     */
    public DialogAdCommonLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                           Button btnCancel, LottieAnimationView loadingView, ConstraintLayout progressVideoLoading,
                                           TextView tvContent, TextView tvProgress) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCancel = btnCancel;
        this.loadingView = loadingView;
        this.progressVideoLoading = progressVideoLoading;
        this.tvContent = tvContent;
        this.tvProgress = tvProgress;
    }

    public static DialogAdCommonLoadingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogAdCommonLoadingBinding bind(@NonNull View view, @Nullable Object component) {
        // The runtime's result for this layout id is cast down to this class, so the view passed
        // in must come from dialog_ad_common_loading for the cast to hold.
        return (DialogAdCommonLoadingBinding) ViewDataBinding.bind(component, view, R.layout.dialog_ad_common_loading);
    }

    @NonNull
    public static DialogAdCommonLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogAdCommonLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogAdCommonLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (DialogAdCommonLoadingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_ad_common_loading, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static DialogAdCommonLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with a null parent and without attaching, so the caller has to add the returned
        // root view to a container.
        return (DialogAdCommonLoadingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_ad_common_loading, null, false, component);
    }
}
