/*
 * Base binding for the home reward dialog layout: it keeps five typed view fields plus one
 * bindable FloatBannerAdConfig whose values feed text in the layout. The config can be read
 * through the getter but changes only through the abstract setter, which a subclass implements to
 * mark the binding dirty and schedule a rebind. The static inflate and bind overloads produce that
 * subclass from R.layout.vivashow_home_reward_ad_dialog, using the default binding component when
 * none is passed.
 */
package com.dordeno.vivashow.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dordeno.vivashow.config.FloatBannerAdConfig;
import com.dordeno.vivashow.home.R;

public abstract class VivashowHomeRewardAdDialogBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageFilterView ivGift;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvPopupTitle;

  @NonNull
  public final TextView tvPopupText;

  /**
   * Current config, null until set; the subclass reads it when bindings execute.
   */
  @Bindable
  public FloatBannerAdConfig mFloatBannerAdConfig;

  public VivashowHomeRewardAdDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivClose, ImageFilterView ivGift, TextView tvConfirm,
      TextView tvPopupTitle, TextView tvPopupText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.ivGift = ivGift;
    this.tvConfirm = tvConfirm;
    this.tvPopupTitle = tvPopupTitle;
    this.tvPopupText = tvPopupText;
  }

  /**
   * Implementations store the value and request a rebind; assigning the field directly would skip
   * refreshing the bound text.
   */
  public abstract void setFloatBannerAdConfig(@Nullable FloatBannerAdConfig floatBannerAdConfig);

  @Nullable
  public FloatBannerAdConfig getFloatBannerAdConfig() {
    // Returns the last value given to the setter, or null if none was set.
    return mFloatBannerAdConfig;
  }

  @NonNull
  public static VivashowHomeRewardAdDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static VivashowHomeRewardAdDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VivashowHomeRewardAdDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation is keyed on the dialog layout id, which selects the matching concrete binding.
    return ViewDataBinding.<VivashowHomeRewardAdDialogBinding>inflateInternal(inflater, R.layout.vivashow_home_reward_ad_dialog, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static VivashowHomeRewardAdDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root view is returned unattached and without parent layout parameters.
    return ViewDataBinding.<VivashowHomeRewardAdDialogBinding>inflateInternal(inflater, R.layout.vivashow_home_reward_ad_dialog, null, false, component);
  }

  /**
   * The view must be the root of the reward dialog layout.
   */
  public static VivashowHomeRewardAdDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VivashowHomeRewardAdDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (VivashowHomeRewardAdDialogBinding)bind(component, view, R.layout.vivashow_home_reward_ad_dialog);
  }
}
