/*
 * Typed handle on item_ins_saver's two images, ivSaver and ivMore, fixed once the subclass passes
 * them to the constructor. inflate creates a row and its binding, attached to root only when
 * attachToRoot is true. bind wraps a row root that already exists. DataBindingUtil's default
 * component serves both.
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

/** Binding of item_ins_saver: the views with ids; the layout declares no variables. */
public abstract class ItemInsSaverBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivSaver;

  @NonNull
  public final ImageView ivMore;

  protected ItemInsSaverBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivSaver, ImageView ivMore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivSaver = ivSaver;
    this.ivMore = ivMore;
  }

  @NonNull
  public static ItemInsSaverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_ins_saver, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ItemInsSaverBinding bind(@NonNull View view) {
    // Casting assumes view is this layout's root.
    return (ItemInsSaverBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_ins_saver);
  }
}
