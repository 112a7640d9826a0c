/*
 * Holds the seven views of the free-up dialog layout as final fields and offers bind and inflate
 * factories for R.layout.vivashow_common_free_up_dialog. The layout has no bindable variables, so
 * callers work with the views directly, for example reading agreeCheckBox or setting listeners on
 * nextButton and closeButton. Each factory delegates to ViewDataBinding, using the default binding
 * component unless one is passed in.
 */
package com.garvotia.mast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvotia.mast.R;

public abstract class VivashowCommonFreeUpDialogBinding extends ViewDataBinding {
    @NonNull
    public final CheckBox agreeCheckBox;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final ImageView hintIcon;

    @NonNull
    public final LinearLayout neverShowLayout;

    @NonNull
    public final TextView nextButton;

    @NonNull
    public final TextView titleText;

    /**
     * Stores the views mapBindings located; argument order must match the subclass constructor's
     * slot casts.
     */
    public VivashowCommonFreeUpDialogBinding(Object bindingComponent, View root, int localFieldCount, CheckBox agreeCheckBox, ImageButton closeButton, ImageView hintIcon, LinearLayout neverShowLayout, TextView contentText, TextView nextButton, TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.agreeCheckBox = agreeCheckBox;
        this.closeButton = closeButton;
        this.hintIcon = hintIcon;
        this.neverShowLayout = neverShowLayout;
        this.contentText = contentText;
        this.nextButton = nextButton;
        this.titleText = titleText;
    }

    /**
     * Binds an existing view of this layout using the default component.
     */
    public static VivashowCommonFreeUpDialogBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static VivashowCommonFreeUpDialogBinding bindWithComponent(@NonNull View view, @Nullable Object bindingComponent) {
        // The result is cast, so view must come from vivashow_common_free_up_dialog.
        return (VivashowCommonFreeUpDialogBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.vivashow_common_free_up_dialog);
    }

    @NonNull
    public static VivashowCommonFreeUpDialogBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates without a parent, so the new root stays detached until the caller adds it.
        return inflateWithComponent(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static VivashowCommonFreeUpDialogBinding inflateWithParentAndComponent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        // Every inflate variant ends here with the layout id and an optional parent.
        return ViewDataBinding.inflateInternal(layoutInflater, R.layout.vivashow_common_free_up_dialog, parent, attachToParent, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static VivashowCommonFreeUpDialogBinding inflateWithComponent(@NonNull LayoutInflater layoutInflater, @Nullable Object bindingComponent) {
        // A null parent and false mean nothing is attached.
        return ViewDataBinding.inflateInternal(layoutInflater, R.layout.vivashow_common_free_up_dialog, null, false, bindingComponent);
    }

    /**
     * When attachToParent is true, the inflated view is added to parent.
     */
    @NonNull
    public static VivashowCommonFreeUpDialogBinding inflateWithParent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Fills in the default binding component for inflateWithParentAndComponent.
        return inflateWithParentAndComponent(layoutInflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
}
