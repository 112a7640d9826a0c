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

/**
 * Base binding for vivashow_common_error_dialog. Going through a variable's setter schedules a
 * rebind. Writing the public field directly does not.
 */
public abstract class VivashowCommonErrorDialogBinding extends ViewDataBinding {
    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView contentText;

    /**
     * Shown in messageText. A null or empty value falls back to a default text chosen by
     * dialogState.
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
     * Selects the dialog variant. Null renders as 0, and states 0 to 3 each have their own texts.
     */
    @Bindable
    public Integer dialogState;

    /**
     * Null renders as false.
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
     * The parameter order is fixed by the subclass's super call. Swapping two parameters of the
     * same type, such as the five TextViews, still compiles but binds the wrong views.
     */
    public VivashowCommonErrorDialogBinding(Object obj, View view, int i, TextView textView, ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, ImageButton imageButton, ImageView imageView, TextView textView2, TextView textView3, TextView textView4, TextView textView5) {
        super(obj, view, i);
        this.titleText = textView;
        this.proLayout = constraintLayout;
        this.contentLayout = constraintLayout2;
        this.closeButton = imageButton;
        this.iconImage = imageView;
        this.contentText = textView2;
        this.messageText = textView3;
        this.statusText = textView4;
        this.retryText = textView5;
    }

    /**
     * The view is expected to be the root of this layout. This uses the app-wide default binding
     * component.
     */
    public static VivashowCommonErrorDialogBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static VivashowCommonErrorDialogBinding bindWithComponent(@NonNull View view, @Nullable Object obj) {
        return (VivashowCommonErrorDialogBinding) ViewDataBinding.bind(obj, view, R.layout.vivashow_common_error_dialog);
    }

    @NonNull
    public static VivashowCommonErrorDialogBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflateWithComponent(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static VivashowCommonErrorDialogBinding inflateWithParentAndComponent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        return (VivashowCommonErrorDialogBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.vivashow_common_error_dialog, viewGroup, z, obj);
    }

    @NonNull
    @Deprecated
    public static VivashowCommonErrorDialogBinding inflateWithComponent(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        return (VivashowCommonErrorDialogBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.vivashow_common_error_dialog, null, false, obj);
    }

    @NonNull
    public static VivashowCommonErrorDialogBinding inflateWithParent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflateWithParentAndComponent(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    public String getMessage() {
        return this.message;
    }

    /**
     * Returns the raw value, which may be null even though rendering treats null as false.
     */
    @Nullable
    public Boolean getShowProButton() {
        return this.showProButton;
    }

    @Nullable
    public Integer getDialogState() {
        // Returns the raw value, which may be null even though rendering treats null as 0.
        return this.dialogState;
    }

    /**
     * Implementations store the value, mark it dirty and request a rebind.
     */
    public abstract void setMessage(@Nullable String str);

    public abstract void setShowProButton(@Nullable Boolean bool);

    public abstract void setDialogState(@Nullable Integer num);
}
