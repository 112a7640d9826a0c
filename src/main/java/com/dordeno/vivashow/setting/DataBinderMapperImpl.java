/*
 * Maps the setting module's single data-binding layout to its binding class and leaves every other
 * layout to the mappers from collectDependencies. A layout resource id is turned into a local id
 * through layoutIds, and the view's tag string picks the binding. InnerLayoutIdLookup and
 * InnerBrLookup provide the reverse lookups, from tag to resource id and from BR id to name.
 */
package com.dordeno.vivashow.setting;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dordeno.vivashow.setting.databinding.MastCancelSubsTipsDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  public static final int cancelSubsTipsLayoutId = 1;

  public static final SparseIntArray layoutIds;

  static {
    final SparseIntArray newLayoutIdMap = new SparseIntArray(1);
    newLayoutIdMap.put(R.layout.mast_cancel_subs_tips_dialog, cancelSubsTipsLayoutId);
    layoutIds = newLayoutIdMap;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views != null && views.length != 0) {
      // SparseIntArray returns 0 for an absent key, so a value above zero marks a layout this
      // mapper owns.
      final int localizedLayoutId = layoutIds.get(layoutId);
      if(localizedLayoutId > 0) {
        final Object tag = views[0].getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    final int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  cancelSubsTipsLayoutId: {
          // The tag names the layout variant; any other tag on a known layout is rejected with an
          // exception rather than ignored.
          if ("layout/mast_cancel_subs_tips_dialog_0".equals(tag)) {
            return new MastCancelSubsTipsDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mast_cancel_subs_tips_dialog is invalid. Received: " + tag);
        }
      }
    }
    // Returning null lets the caller try the dependent mappers for layouts not listed here.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // An unknown tag yields 0, the same value returned for a null tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray returns null for any id other than 0.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dordeno.vivashow.base.DataBinderMapperImpl());
    return result;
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
      sKeys.put("layout/mast_cancel_subs_tips_dialog_0", R.layout.mast_cancel_subs_tips_dialog);
    }
  }
}
