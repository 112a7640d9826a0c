/*
 * Maps the single data-binding layout of this module, dialog_ad_common_loading, to its binding
 * class. A layout resource id is first turned into a local constant through layoutIds, and then
 * the root view's tag is checked before the binding is built. Tag strings map back to layout ids
 * through InnerLayoutIdLookup. Mappers this one depends on come from collectDependencies.
 */
package com.dordeno.vivashow.base;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dordeno.vivashow.base.databinding.DialogAdCommonLoadingBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  public static final int LAYOUT_DIALOG_AD_COMMON_LOADING = 1;

  /**
   * Maps the layout resource id to LAYOUT_DIALOG_AD_COMMON_LOADING. Any id not listed here reads
   * back as 0.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    layoutIds.put(com.dordeno.vivashow.base.R.layout.dialog_ad_common_loading, LAYOUT_DIALOG_AD_COMMON_LOADING);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // SparseIntArray.get returns 0 for unknown ids, so a layout that is not listed skips the tag
    // check and returns null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOG_AD_COMMON_LOADING: {
          // Only the "_0" tag is accepted. Any other non-null tag throws IllegalArgumentException.
          if ("layout/dialog_ad_common_loading_0".equals(tag)) {
            return new DialogAdCommonLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_ad_common_loading is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Returns null for every layout. For a listed layout it still throws when the first view has
    // no tag.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Returns 0 for a null tag or an unknown tag, using the same "no layout" value as layoutIds.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 maps to "_all". SparseArray.get returns null for any other id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/dialog_ad_common_loading_0", com.dordeno.vivashow.base.R.layout.dialog_ad_common_loading);
    }
  }
}
