/*
 * Lets the data binding runtime turn a root view into the binding class of one of this module's
 * two result-list layouts. A layout resource id is first mapped to a small local id. The root
 * view's tag is then checked against the tag that layout's root carries before the binding is
 * built. getLayoutId runs the other way, from such a tag back to the layout id.
 * collectDependencies adds mappers for other modules' layouts.
 */
package com.dordeno.vivashow.search;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dordeno.vivashow.search.databinding.SearchResultListFooterBindingImpl;
import com.dordeno.vivashow.search.databinding.SearchResultListHeadviewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the search module's data-bound layouts (the result list's footer and header) to their
 * binding classes; collectDependencies lists the mappers of the layouts it builds on.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  public static final int LAYOUT_SEARCHRESULTLISTFOOTER = 1;

  public static final int LAYOUT_SEARCHRESULTLISTHEADVIEW = 2;

  /**
   * Maps R.layout ids to the local ids above; SparseIntArray.get answers 0 for a missing key,
   * which is why the local ids start at 1.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_result_list_footer, LAYOUT_SEARCHRESULTLISTFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_result_list_headview, LAYOUT_SEARCHRESULTLISTHEADVIEW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Zero means the layout is not one of this module's, so the null at the end leaves it to
    // another mapper.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_SEARCHRESULTLISTFOOTER: {
          // The root of this data-bound layout carries this exact tag; any other tag means the
          // view was not inflated from this layout, and it is rejected.
          if ("layout/search_result_list_footer_0".equals(tag)) {
            return new SearchResultListFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_result_list_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHRESULTLISTHEADVIEW: {
          if ("layout/search_result_list_headview_0".equals(tag)) {
            return new SearchResultListHeadviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_result_list_headview is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Only the first view's tag is checked; none of these layouts maps to a binding here, so every
    // path ends in null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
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
    // A null tag gives 0, as an unknown tag does, meaning no layout of this module.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is known; any other id gives null from SparseArray.get.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The base adapters mapper and the base module's mapper, which cover layouts and ids this
    // mapper does not know.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dordeno.vivashow.base.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Keys are root-view tags and values are layout ids, the inverse of the check made in
   * getDataBinder.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/search_result_list_footer_0", R.layout.search_result_list_footer);
      sKeys.put("layout/search_result_list_headview_0", R.layout.search_result_list_headview);
    }
  }
}
