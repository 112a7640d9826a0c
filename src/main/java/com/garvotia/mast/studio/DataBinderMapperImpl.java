/*
 * Maps the one layout it knows, view_share, to its binding. R.layout ids go through LAYOUT_IDS to
 * an internal id, and string tags go through LayoutIdMapper to the R.layout id. Both getDataBinder
 * overloads build the binding from an array of views.
 */
package com.garvotia.mast.studio;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvotia.mast.R;
import com.garvotia.mast.studio.databinding.ViewShareBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Binding mapper of the cloud template studio (written by hand in place of the data binding
 * compiler's output): the share view view_share, a merge layout bound from its root views.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * The internal id is 1 because 0 means not found: SparseIntArray.get returns 0 for a missing
     * key.
     */
    public static final int LAYOUT_VIEW_SHARE = 1;

    public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(1);

    static {
        LAYOUT_IDS.put(R.layout.view_share, LAYOUT_VIEW_SHARE);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // Lets the base adapters mapper's bindings be found alongside this mapper's.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An unknown layout reads 0 here and falls through to null.
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if (localizedLayoutId == LAYOUT_VIEW_SHARE) {
            // a merge layout has no single root: it is bound from its root views
            return new ViewShareBindingImpl(component, new View[]{view});
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Null or empty views give null before any lookup.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if (localizedLayoutId == LAYOUT_VIEW_SHARE) {
            return new ViewShareBindingImpl(component, views);
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // For example, "layout/view_share_0" gives R.layout.view_share; any other tag gives 0.
        Integer tmpVal = LayoutIdMapper.LAYOUT_ID_MAP.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only id 0 has a name here, so any other id gives null.
        return BrIdMapper.BR_ID_NAMES.get(localId);
    }

    public static class BrIdMapper {
        public static final SparseArray<String> BR_ID_NAMES = new SparseArray<String>(1);

        static {
            BR_ID_NAMES.put(0, "_all");
        }
    }

    public static class LayoutIdMapper {
        public static final HashMap<String, Integer> LAYOUT_ID_MAP = new HashMap<String, Integer>(1);

        static {
            LAYOUT_ID_MAP.put("layout/view_share_0", R.layout.view_share);
        }
    }
}
