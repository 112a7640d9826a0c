/*
 * Exposes the views of the home template list layout as typed final fields and offers static ways
 * to get this binding, either by inflating R.layout.fragment_home_template_list or by wrapping a
 * view that is already inflated. Every inflate and bind overload ends in the ViewDataBinding
 * helpers, using the default binding component when none is given, and a concrete subclass does
 * the actual view lookup.
 */
package com.dordeno.vivashow.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dordeno.vivashow.home.R;
import com.dordeno.vivashow.wiget.LoadMoreRecyclerView;

public abstract class FragmentHomeTemplateListBinding extends ViewDataBinding {
  @NonNull
  public final Button btnGoToTemplates;

  @NonNull
  public final ConstraintLayout clFavoritesEmpty;

  @NonNull
  public final ImageFilterView ivEmpty;

  @NonNull
  public final LoadMoreRecyclerView rvTemplateList;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvNoFavorites;

  /**
   * Stores each view passed in by the subclass after the base class has recorded the binding
   * component, root view and count of observed local fields; the fields are final, so each view
   * reference is fixed for the life of the binding.
   */
  public FragmentHomeTemplateListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnGoToTemplates, ConstraintLayout clFavoritesEmpty, ImageFilterView ivEmpty,
      LoadMoreRecyclerView rvTemplateList, SwipeRefreshLayout swipeRefreshLayout,
      TextView tvNoFavorites) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnGoToTemplates = btnGoToTemplates;
    this.clFavoritesEmpty = clFavoritesEmpty;
    this.ivEmpty = ivEmpty;
    this.rvTemplateList = rvTemplateList;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvNoFavorites = tvNoFavorites;
  }

  @NonNull
  public static FragmentHomeTemplateListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the inflated view comes back
   * unattached; a null root gives no parent parameters at all.
   */
  @NonNull
  public static FragmentHomeTemplateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHomeTemplateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation is keyed on this layout id, which the data binding lookup uses to pick the
    // matching concrete binding class.
    return ViewDataBinding.<FragmentHomeTemplateListBinding>inflateInternal(inflater, R.layout.fragment_home_template_list, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentHomeTemplateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with no parent, so the result is unattached and gets no
    // parent layout parameters.
    return ViewDataBinding.<FragmentHomeTemplateListBinding>inflateInternal(inflater, R.layout.fragment_home_template_list, null, false, component);
  }

  /**
   * The view must be the root of fragment_home_template_list, because the lookup is keyed on that
   * layout id.
   */
  public static FragmentHomeTemplateListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeTemplateListBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentHomeTemplateListBinding)bind(component, view, R.layout.fragment_home_template_list);
  }
}
