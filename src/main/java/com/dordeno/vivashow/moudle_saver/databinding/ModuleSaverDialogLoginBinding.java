/*
 * Gives typed access to the two text views of the Instagram login dialog, tvCancel and tvLogin.
 * inflate and bind both pass layout module_saver_dialog_login to the data binding library with its
 * default component. The library then builds the concrete subclass, whose constructor fills the
 * two fields.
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

/** Binding of module_saver_dialog_login (the Instagram login question): the views with ids; the layout declares no variables. */
public abstract class ModuleSaverDialogLoginBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvLogin;

  /**
   * _localFieldCount is the number of observable fields this binding watches. The subclass passes
   * 0.
   */
  protected ModuleSaverDialogLoginBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvCancel, TextView tvLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCancel = tvCancel;
    this.tvLogin = tvLogin;
  }

  @NonNull
  public static ModuleSaverDialogLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the container only supplies layout params. The view is not added to
    // it, so the caller attaches the returned root.
    return ViewDataBinding.inflateInternal(inflater, R.layout.module_saver_dialog_login, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ModuleSaverDialogLoginBinding bind(@NonNull View view) {
    return (ModuleSaverDialogLoginBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.module_saver_dialog_login);
  }
}
