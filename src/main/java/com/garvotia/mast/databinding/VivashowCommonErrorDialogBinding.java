/*
 * Declares the view fields and three @Bindable variables of the error dialog layout, plus factory
 * methods that produce a binding for it. bind attaches to an already inflated view, and the
 * inflate variants build the view from R.layout.vivashow_common_error_dialog; every path goes
 * through ViewDataBinding, which supplies a subclass implementing the abstract setters. Callers
 * reach views through the final fields and drive the dialog by calling setMessage, setDialogState
 * and setShowProButton.
 */
package com.garvotia.mast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvotia.mast.R;

public abstract class VivashowCommonErrorDialogBinding extends ViewDataBinding {
    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView contentText;

    /**
     * Last value passed to setMessage; a null or empty value makes the dialog show a
     * state-dependent default text instead.
     */
    @Bindable
    public String message;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final ConstraintLayout proLayout;

    @NonNull
    public final TextView retryText;

    /**
     * Selects the dialog case; null is treated as 0 when binding.
     */
    @Bindable
    public Integer dialogState;

    /**
     * Null counts as false; when true, the content layout and retry text show and the title hides.
     */
    @Bindable
    public Boolean showProButton;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView iconImage;

    /**
     * Only stores the views handed in; localFieldCount is forwarded to ViewDataBinding unchanged.
     */
    public VivashowCommonErrorDialogBinding(Object bindingComponent, View root, int localFieldCount, TextView titleText, ConstraintLayout proLayout, ConstraintLayout contentLayout, ImageButton closeButton, ImageView iconImage, TextView contentText, TextView messageText, TextView statusText, TextView retryText) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.proLayout = proLayout;
        this.contentLayout = contentLayout;
        this.closeButton = closeButton;
        this.iconImage = iconImage;
        this.contentText = contentText;
        this.messageText = messageText;
        this.statusText = statusText;
        this.retryText = retryText;
    }

    /**
     * Binds an existing view of this layout using the default binding component.
     */
    public static VivashowCommonErrorDialogBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static VivashowCommonErrorDialogBinding bindWithComponent(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast assumes view was inflated from vivashow_common_error_dialog, whose layout id
        // ViewDataBinding.bind is given.
        return (VivashowCommonErrorDialogBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.vivashow_common_error_dialog);
    }

    @NonNull
    public static VivashowCommonErrorDialogBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflateWithComponent(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static VivashowCommonErrorDialogBinding inflateWithParentAndComponent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(layoutInflater, R.layout.vivashow_common_error_dialog, parent, attachToParent, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static VivashowCommonErrorDialogBinding inflateWithComponent(@NonNull LayoutInflater layoutInflater, @Nullable Object bindingComponent) {
        // With no parent, the returned root stays detached and gets no layout params from a
        // parent.
        return ViewDataBinding.inflateInternal(layoutInflater, R.layout.vivashow_common_error_dialog, null, false, bindingComponent);
    }

    @NonNull
    public static VivashowCommonErrorDialogBinding inflateWithParent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflateWithParentAndComponent(layoutInflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    public String getMessage() {
        return this.message;
    }

    @Nullable
    public Boolean getShowProButton() {
        return this.showProButton;
    }

    @Nullable
    public Integer getDialogState() {
        return this.dialogState;
    }

    /**
     * Implementations store the value and schedule a rebind, so views change only once bindings
     * execute.
     */
    public abstract void setMessage(@Nullable String message);

    public abstract void setShowProButton(@Nullable Boolean showProButton);

    public abstract void setDialogState(@Nullable Integer dialogState);
}
