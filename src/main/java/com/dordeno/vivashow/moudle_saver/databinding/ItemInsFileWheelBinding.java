/*
 * Typed handle on item_ins_file_wheel, whose one named view, imageView, the subclass passes in at
 * construction and never changes, so code reaches it directly instead of looking it up by id.
 * inflate makes a new row with its binding, and bind wraps a row root already inflated. Both use
 * DataBindingUtil's default component.
 */
package com.dordeno.vivashow.moudle_saver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dordeno.vivashow.moudle_saver.R;

/** Binding of item_ins_file_wheel: the views with ids; the layout declares no variables. */
public abstract class ItemInsFileWheelBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  protected ItemInsFileWheelBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
  }

  @NonNull
  public static ItemInsFileWheelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_ins_file_wheel, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * view must be this layout's root for the cast to succeed.
   */
  public static ItemInsFileWheelBinding bind(@NonNull View view) {
    return (ItemInsFileWheelBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_ins_file_wheel);
  }
}
