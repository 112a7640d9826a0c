/*
 * Typed handle on dialog_ins_saver_more's share and delete text views, which the subclass passes
 * to the constructor once and which stay fixed after. inflate creates the layout with its binding,
 * optionally attaching it to root. bind instead wraps a root view that is already inflated. Both
 * go through DataBindingUtil's default component.
 */
package com.dordeno.vivashow.moudle_saver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dordeno.vivashow.moudle_saver.R;

/** Binding of dialog_ins_saver_more: the views with ids; the layout declares no variables. */
public abstract class DialogInsSaverMoreBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvDelete;

  protected DialogInsSaverMoreBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvShare, TextView tvDelete) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvShare = tvShare;
    this.tvDelete = tvDelete;
  }

  @NonNull
  public static DialogInsSaverMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_ins_saver_more, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static DialogInsSaverMoreBinding bind(@NonNull View view) {
    // The cast holds only when view is this layout's root.
    return (DialogInsSaverMoreBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_ins_saver_more);
  }
}
