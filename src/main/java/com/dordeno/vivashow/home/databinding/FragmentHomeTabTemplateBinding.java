/*
 * Binding for the fragment_home_tab_template layout. It holds a final reference to each id-bearing
 * view plus a bindable selected flag that decides which of the two tabs looks active. The static
 * inflate and bind methods all end in ViewDataBinding with this layout's id, and the ones without
 * a component argument pass the default DataBindingComponent. FragmentHomeTabTemplateBindingImpl
 * supplies setSelected and turns the flag into icon, indicator, color and bold changes.
 */
package com.dordeno.vivashow.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dordeno.vivashow.home.R;

public abstract class FragmentHomeTabTemplateBinding extends ViewDataBinding {
  @NonNull
  public final Button btnOk;

  @NonNull
  public final ConstraintLayout clLikeTip;

  @NonNull
  public final ConstraintLayout clMore;

  @NonNull
  public final ConstraintLayout clProfile;

  @NonNull
  public final ImageView defaultView;

  @NonNull
  public final Group groupPictureTab;

  /**
   * Container for the template tab; its text and icon change with mSelected.
   */
  @NonNull
  public final ConstraintLayout homeTab;

  @NonNull
  public final ImageView ivHomeFloaterBanner;

  @NonNull
  public final ImageView ivHomeFloaterBannerClose;

  @NonNull
  public final ImageView ivProfile;

  @NonNull
  public final LinearLayout llHomeFloaterBanner;

  @NonNull
  public final ImageView ltaShareView;

  /**
   * Container for the picture tab, which is styled as the opposite of the template tab.
   */
  @NonNull
  public final ConstraintLayout pictureTab;

  @NonNull
  public final ConstraintLayout rlTemplateSearch;

  @NonNull
  public final RecyclerView rvTemplateTag;

  @NonNull
  public final RecyclerView rvTopBanner;

  @NonNull
  public final TextView tvExported;

  /**
   * Its text color and bold state change with mSelected in the implementation's executeBindings.
   */
  @NonNull
  public final TextView tvPictureTab;

  @NonNull
  public final TextView tvTemplateTab;

  @NonNull
  public final TextView tvProfile;

  @NonNull
  public final ImageView tvSearch;

  @NonNull
  public final ImageView viewCommunity;

  @NonNull
  public final View viewFeedbackNew;

  @NonNull
  public final ImageView viewHomePro;

  @NonNull
  public final ViewPager2 viewPagerTemplate;

  @NonNull
  public final ImageView viewSaver;

  /**
   * Nullable; a null value is unboxed as false when the views are updated.
   */
  @Bindable
  public Boolean mSelected;

  /**
   * Each view argument is stored in the field of the same name; _localFieldCount is the number of
   * observable fields the base class tracks.
   */
  public FragmentHomeTabTemplateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnOk, ConstraintLayout clLikeTip, ConstraintLayout clMore, ConstraintLayout clProfile,
      ImageView defaultView, Group groupPictureTab, ConstraintLayout homeTab,
      ImageView ivHomeFloaterBanner, ImageView ivHomeFloaterBannerClose, ImageView ivProfile,
      LinearLayout llHomeFloaterBanner, ImageView ltaShareView, ConstraintLayout pictureTab,
      ConstraintLayout rlTemplateSearch, RecyclerView rvTemplateTag, RecyclerView rvTopBanner,
      TextView tvExported, TextView tvPictureTab, TextView tvTemplateTab, TextView tvProfile,
      ImageView tvSearch, ImageView viewCommunity, View viewFeedbackNew, ImageView viewHomePro,
      ViewPager2 viewPagerTemplate, ImageView viewSaver) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOk = btnOk;
    this.clLikeTip = clLikeTip;
    this.clMore = clMore;
    this.clProfile = clProfile;
    this.defaultView = defaultView;
    this.groupPictureTab = groupPictureTab;
    this.homeTab = homeTab;
    this.ivHomeFloaterBanner = ivHomeFloaterBanner;
    this.ivHomeFloaterBannerClose = ivHomeFloaterBannerClose;
    this.ivProfile = ivProfile;
    this.llHomeFloaterBanner = llHomeFloaterBanner;
    this.ltaShareView = ltaShareView;
    this.pictureTab = pictureTab;
    this.rlTemplateSearch = rlTemplateSearch;
    this.rvTemplateTag = rvTemplateTag;
    this.rvTopBanner = rvTopBanner;
    this.tvExported = tvExported;
    this.tvPictureTab = tvPictureTab;
    this.tvTemplateTab = tvTemplateTab;
    this.tvProfile = tvProfile;
    this.tvSearch = tvSearch;
    this.viewCommunity = viewCommunity;
    this.viewFeedbackNew = viewFeedbackNew;
    this.viewHomePro = viewHomePro;
    this.viewPagerTemplate = viewPagerTemplate;
    this.viewSaver = viewSaver;
  }

  /**
   * Implementations store the value and schedule a rebind, so the views change later and not
   * inside this call.
   */
  public abstract void setSelected(@Nullable Boolean selected);

  /**
   * Returns the last value given to setSelected, or null if none has been set.
   */
  @Nullable
  public Boolean getSelected() {
    return mSelected;
  }

  @NonNull
  public static FragmentHomeTabTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the component overload, using the default DataBindingComponent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHomeTabTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot follow LayoutInflater: with attachToRoot false, root only supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeTabTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate overloads reach this call with layout fragment_home_tab_template.
    return ViewDataBinding.<FragmentHomeTabTemplateBinding>inflateInternal(inflater, R.layout.fragment_home_tab_template, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentHomeTabTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so no parent layout params are applied.
    return ViewDataBinding.<FragmentHomeTabTemplateBinding>inflateInternal(inflater, R.layout.fragment_home_tab_template, null, false, component);
  }

  /**
   * Binds an already inflated view using the default component.
   */
  public static FragmentHomeTabTemplateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeTabTemplateBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view is the root of fragment_home_tab_template.
    return (FragmentHomeTabTemplateBinding)bind(component, view, R.layout.fragment_home_tab_template);
  }
}
