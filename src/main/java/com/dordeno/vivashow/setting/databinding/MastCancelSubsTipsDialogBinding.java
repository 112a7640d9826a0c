/*
 * Declares the typed access point for the cancel-subscription tips dialog layout: eight final
 * fields hold the image and text views, filled once through the constructor. The static inflate
 * overloads create a new view hierarchy from that layout, while bind wraps a view that already
 * exists. Each convenience overload fills in DataBindingUtil's default component and delegates to
 * the deprecated overload that takes an explicit component. The data binding library then returns
 * the concrete subclass, which the overloads cast to this type.
 */
package com.dordeno.vivashow.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dordeno.vivashow.setting.R;

public abstract class MastCancelSubsTipsDialogBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivHint;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvNo;
    @NonNull
    public final TextView tvOk;
    @NonNull
    public final TextView tvTip1;
    @NonNull
    public final TextView tvTip2;
    @NonNull
    public final TextView tvTip3;
    @NonNull
    public final TextView tvTitle;

    /**
     * _localFieldCount is passed straight to ViewDataBinding; each view argument must already be
     * resolved from the inflated layout, because the fields are final and cannot be set later.
     */
    public MastCancelSubsTipsDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivHint, TextView tvContent, TextView tvNo, TextView tvOk, TextView tvTip1, TextView tvTip2, TextView tvTip3, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivHint = ivHint;
        this.tvContent = tvContent;
        this.tvNo = tvNo;
        this.tvOk = tvOk;
        this.tvTip1 = tvTip1;
        this.tvTip2 = tvTip2;
        this.tvTip3 = tvTip3;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static MastCancelSubsTipsDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the process-wide default component so callers need not supply one.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MastCancelSubsTipsDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and attachToRoot false, so the result is a detached hierarchy that
        // the caller places, for example as a dialog's content view.
        return (MastCancelSubsTipsDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.mast_cancel_subs_tips_dialog, null, false, component);
    }

    @NonNull
    public static MastCancelSubsTipsDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MastCancelSubsTipsDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With a non-null root and attachToRoot true the inflated layout is added to root; the
        // layout resource is fixed, so only that layout can produce this binding.
        return (MastCancelSubsTipsDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.mast_cancel_subs_tips_dialog, root, attachToRoot, component);
    }

    public static MastCancelSubsTipsDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MastCancelSubsTipsDialogBinding bind(@NonNull View view, @Nullable Object component) {
        // ViewDataBinding.bind checks the view against the given layout id and returns the binding
        // for it; the cast assumes the view came from that layout.
        return (MastCancelSubsTipsDialogBinding) ViewDataBinding.bind(component, view, R.layout.mast_cancel_subs_tips_dialog);
    }
}
