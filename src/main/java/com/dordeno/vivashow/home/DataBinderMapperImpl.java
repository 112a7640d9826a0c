/*
 * Links this module's three data-binding layouts to their generated binding classes. A layout
 * resource id is first turned into a local constant through layoutIds, then the view's tag must
 * match that layout's expected tag before a binding is built. getLayoutId goes the other way, from
 * tag to resource id, and convertBrIdToString turns binding variable ids into names.
 * collectDependencies hands back the mappers of other modules so layouts not listed here can be
 * resolved by them.
 */
package com.dordeno.vivashow.home;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dordeno.vivashow.home.databinding.FragmentHomeTabTemplateBindingImpl;
import com.dordeno.vivashow.home.databinding.FragmentHomeTemplateListBindingImpl;
import com.dordeno.vivashow.home.databinding.VivashowHomeRewardAdDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of five matches the five dependency mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dordeno.vivashow.base.DataBinderMapperImpl());
    result.add(new com.dordeno.vivashow.setting.DataBinderMapperImpl());
    result.add(new com.selterel.garvotia.module.tool.editor.DataBinderMapperImpl());
    result.add(new com.garvotia.mast.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for an id not in brNames, for example 6.
    return BrIdMap.brNames.get(localId);
  }

  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, and 0 must
   * mean "not ours".
   */
  public static final int LAYOUT_FRAGMENTHOMETABTEMPLATE = 1;

  public static final int LAYOUT_FRAGMENTHOMETEMPLATELIST = 2;

  public static final int LAYOUT_VIVASHOWHOMEREWARDADDIALOG = 3;

  public static final SparseIntArray layoutIds = new SparseIntArray(3);

  static {
    layoutIds.put(R.layout.fragment_home_tab_template, LAYOUT_FRAGMENTHOMETABTEMPLATE);
    layoutIds.put(R.layout.fragment_home_template_list, LAYOUT_FRAGMENTHOMETEMPLATELIST);
    layoutIds.put(R.layout.vivashow_home_reward_ad_dialog, LAYOUT_VIVASHOWHOMEREWARDADDIALOG);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example R.layout.fragment_home_template_list maps to 2, while a layout from another
    // module maps to 0 and falls through to null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout without a tag is treated as an error rather than skipped.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each layout accepts only its own "_0" tag; any other tag throws IllegalArgumentException
      // instead of returning null.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTHOMETABTEMPLATE: {
          if ("layout/fragment_home_tab_template_0".equals(tag)) {
            return new FragmentHomeTabTemplateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_tab_template is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMETEMPLATELIST: {
          if ("layout/fragment_home_template_list_0".equals(tag)) {
            return new FragmentHomeTemplateListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_template_list is invalid. Received: " + tag);
        }
        case  LAYOUT_VIVASHOWHOMEREWARDADDIALOG: {
          if ("layout/vivashow_home_reward_ad_dialog_0".equals(tag)) {
            return new VivashowHomeRewardAdDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vivashow_home_reward_ad_dialog is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller this mapper does not handle the layout.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    // A null or empty array returns null before any layout lookup.
    if(view == null || view.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    // For a layout owned here only the first view's tag is checked; the method then returns null
    // in every case.
    if(localizedLayoutId > 0) {
      final Object tag = view[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // For example "layout/fragment_home_tab_template_0" yields
    // R.layout.fragment_home_tab_template, and any other string yields 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Its keys must stay identical to the tags compared in getDataBinder, or lookups by tag and by
   * layout will disagree.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/fragment_home_tab_template_0", com.dordeno.vivashow.home.R.layout.fragment_home_tab_template);
      sKeys.put("layout/fragment_home_template_list_0", com.dordeno.vivashow.home.R.layout.fragment_home_template_list);
      sKeys.put("layout/vivashow_home_reward_ad_dialog_0", com.dordeno.vivashow.home.R.layout.vivashow_home_reward_ad_dialog);
    }
  }
  /**
   * Binding variable ids 0 to 5 mapped to their names, with 0 reserved for "_all".
   */
  public static class BrIdMap {
    public static final SparseArray<String> brNames = new SparseArray<String>(6);

    static {
      brNames.put(0, "_all");
      brNames.put(1, "buttonText");
      brNames.put(2, "canShowAd");
      brNames.put(3, "data");
      brNames.put(4, "homeSelect");
      brNames.put(5, "type");
    }
  }
}
