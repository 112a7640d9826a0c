/*
 * Gives typed access to the two views of the activity_ins_login layout, a SwipeRefreshLayout and a
 * WebView. Every static inflate and bind method ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.activity_ins_login. The shorter overloads fill in the default
 * binding component, and the module's DataBinderMapperImpl picks the concrete object from the root
 * view's tag.
 */
package com.dordeno.vivashow.moudle_saver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dordeno.vivashow.moudle_saver.R;

public abstract class ActivityInsLoginBinding extends ViewDataBinding {
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final WebView webView;

  /**
   * Subclasses pass the views they located in the inflated layout; the fields are final, so a
   * binding keeps the same two views for its whole life.
   */
  public ActivityInsLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SwipeRefreshLayout refreshLayout, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshLayout = refreshLayout;
    this.webView = webView;
  }

  @NonNull
  public static ActivityInsLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the inflated layout is added to root; root may be null when no parent
   * is wanted.
   */
  @NonNull
  public static ActivityInsLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityInsLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    // This holds only if the mapper returns an ActivityInsLoginBinding for
    // R.layout.activity_ins_login. inflateInternal inflates the layout and binds it in one step.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_ins_login, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the root view itself.
   */
  @Deprecated
  @NonNull
  public static ActivityInsLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_ins_login, null, false, bindingComponent);
  }

  public static ActivityInsLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of an activity_ins_login layout tagged
   * "layout/activity_ins_login_0". In the mapper, a missing tag raises RuntimeException and a tag
   * for another layout raises IllegalArgumentException.
   */
  @Deprecated
  public static ActivityInsLoginBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (ActivityInsLoginBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.activity_ins_login);
  }
}
