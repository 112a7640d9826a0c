/*
 * Gives typed access to the views of the activity_saver layout, from the link field and download
 * button to the file list and export progress text. It also holds two bindable values, a Boolean
 * showBottom and a SaverViewModel. The setters are abstract, so each concrete binding decides how
 * a new value reaches the views, while the getters only return the stored field. The inflate and
 * bind methods go through ViewDataBinding with R.layout.activity_saver, and the module's mapper
 * picks ActivitySaverBindingImpl or ActivitySaverBindingV26Impl by the root tag.
 */
package com.dordeno.vivashow.moudle_saver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.dordeno.vivashow.moudle_saver.R;
import com.dordeno.vivashow.moudle_saver.viewmodel.SaverViewModel;

public abstract class ActivitySaverBinding extends ViewDataBinding {
  /**
   * Null until a value is stored; the name showBottom has ID 3 in the mapper's BR_NAMES table.
   */
  @Bindable
  public Boolean mShowBottom;

  /**
   * Holds the view model last stored, null before that; its name vm has ID 5 in BR_NAMES.
   */
  @Bindable
  public SaverViewModel mVm;

  @NonNull
  public final Button btnDownload;

  @NonNull
  public final AppCompatEditText etLink;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView ivClearLink;

  @NonNull
  public final LottieAnimationView lavLoadingView;

  @NonNull
  public final ConstraintLayout llSkipContainer;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final RecyclerView rvFile;

  @NonNull
  public final TextView tvExportHint;

  @NonNull
  public final TextView tvExportProgress;

  @NonNull
  public final RelativeLayout viewContain;

  /**
   * The eleven views arrive in alphabetical order of their field names. A subclass must pass them
   * in exactly this order, since several share a type and a swap would still compile.
   */
  public ActivitySaverBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnDownload, AppCompatEditText etLink, ImageView imgBack, ImageView ivClearLink,
      LottieAnimationView lavLoadingView, ConstraintLayout llSkipContainer, LinearLayout llTop,
      RecyclerView rvFile, TextView tvExportHint, TextView tvExportProgress,
      RelativeLayout viewContain) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDownload = btnDownload;
    this.etLink = etLink;
    this.imgBack = imgBack;
    this.ivClearLink = ivClearLink;
    this.lavLoadingView = lavLoadingView;
    this.llSkipContainer = llSkipContainer;
    this.llTop = llTop;
    this.rvFile = rvFile;
    this.tvExportHint = tvExportHint;
    this.tvExportProgress = tvExportProgress;
    this.viewContain = viewContain;
  }

  /**
   * Concrete bindings implement how the new value is stored and applied; getShowBottom only reads
   * the field.
   */
  public abstract void setShowBottom(@Nullable Boolean showBottom);

  @Nullable
  public Boolean getShowBottom() {
    return mShowBottom;
  }

  public abstract void setVm(@Nullable SaverViewModel vm);

  @Nullable
  public SaverViewModel getVm() {
    return mVm;
  }

  /**
   * Inflates with the default component and no parent.
   */
  @NonNull
  public static ActivitySaverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the inflated layout is added to root; root may be null.
   */
  @NonNull
  public static ActivitySaverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySaverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    // The result is one of the two subclasses, which the mapper returns for
    // R.layout.activity_saver.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_saver, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ActivitySaverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_saver, null, false, bindingComponent);
  }

  public static ActivitySaverBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds because both activity_saver binding classes the mapper can return extend this
   * class. A view tagged with neither of its two tags makes the mapper throw.
   */
  @Deprecated
  public static ActivitySaverBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (ActivitySaverBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.activity_saver);
  }
}
