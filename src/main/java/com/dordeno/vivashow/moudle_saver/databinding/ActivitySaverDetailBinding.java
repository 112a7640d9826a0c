/*
 * Typed handle on the activity_saver_detail layout. The subclass pulls imgBack and rvWheel out of
 * the inflated views and passes them to the constructor, where they stay fixed for the binding's
 * life. inflate builds the layout and its binding in one call, while bind wraps a root that is
 * already inflated. Both use DataBindingUtil's default component.
 */
package com.dordeno.vivashow.moudle_saver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dordeno.vivashow.moudle_saver.R;

/** Binding of activity_saver_detail (the saved-file wheel): the views with ids; the layout declares no variables. */
public abstract class ActivitySaverDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final RecyclerView rvWheel;

  protected ActivitySaverDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imgBack, RecyclerView rvWheel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgBack = imgBack;
    this.rvWheel = rvWheel;
  }

  @NonNull
  public static ActivitySaverDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_saver_detail, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivitySaverDetailBinding bind(@NonNull View view) {
    // The cast assumes the view is the root of this layout.
    return (ActivitySaverDetailBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_saver_detail);
  }
}
