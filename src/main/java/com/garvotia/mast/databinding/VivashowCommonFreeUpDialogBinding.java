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

/**
 * Binding for vivashow_common_free_up_dialog. The layout binds no variables, so the binding only
 * exposes its seven child views.
 */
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
     * The parameter order is fixed by the subclass's super call. Swapping the three TextViews
     * still compiles but binds the wrong views.
     */
    public VivashowCommonFreeUpDialogBinding(Object obj, View view, int i, CheckBox checkBox, ImageButton imageButton, ImageView imageView, LinearLayout linearLayout, TextView textView, TextView textView2, TextView textView3) {
        super(obj, view, i);
        this.agreeCheckBox = checkBox;
        this.closeButton = imageButton;
        this.hintIcon = imageView;
        this.neverShowLayout = linearLayout;
        this.contentText = textView;
        this.nextButton = textView2;
        this.titleText = textView3;
    }

    /**
     * The view is expected to be the root of this layout. This uses the app-wide default binding
     * component.
     */
    public static VivashowCommonFreeUpDialogBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static VivashowCommonFreeUpDialogBinding bindWithComponent(@NonNull View view, @Nullable Object obj) {
        return (VivashowCommonFreeUpDialogBinding) ViewDataBinding.bind(obj, view, R.layout.vivashow_common_free_up_dialog);
    }

    @NonNull
    public static VivashowCommonFreeUpDialogBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflateWithComponent(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static VivashowCommonFreeUpDialogBinding inflateWithParentAndComponent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        return (VivashowCommonFreeUpDialogBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.vivashow_common_free_up_dialog, viewGroup, z, obj);
    }

    @NonNull
    @Deprecated
    public static VivashowCommonFreeUpDialogBinding inflateWithComponent(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        return (VivashowCommonFreeUpDialogBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.vivashow_common_free_up_dialog, null, false, obj);
    }

    /**
     * z is attachToParent. When it is true, the inflated view is added to viewGroup.
     */
    @NonNull
    public static VivashowCommonFreeUpDialogBinding inflateWithParent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflateWithParentAndComponent(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }
}
