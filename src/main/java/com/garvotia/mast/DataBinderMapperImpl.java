/*
 * Resolves data-binding classes for this module's two dialog layouts. The framework passes a
 * layout resource id, LAYOUT_IDS turns it into local code 1 or 2, the root view's tag is checked,
 * and the matching binding class is built. getLayoutId maps a tag string back to the resource id
 * and convertBrIdToString maps bindable-property ids to names. collectDependencies lists the
 * mappers of other modules, which cover layouts this one does not handle.
 */
package com.garvotia.mast;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvotia.mast.databinding.VivashowCommonErrorDialogBindingImpl;
import com.garvotia.mast.databinding.VivashowCommonFreeUpDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    public static final int LAYOUT_VIVASHOW_COMMON_ERROR_DIALOG = 1;

    public static final int LAYOUT_VIVASHOW_COMMON_FREE_UP_DIALOG = 2;

    /**
     * Maps a resource id to a local code. SparseIntArray.get returns 0 for ids not put here, which
     * is why callers test for a value above 0.
     */
    public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(2);

    static {
        LAYOUT_IDS.put(R.layout.vivashow_common_error_dialog, LAYOUT_VIVASHOW_COMMON_ERROR_DIALOG);
        LAYOUT_IDS.put(R.layout.vivashow_common_free_up_dialog, LAYOUT_VIVASHOW_COMMON_FREE_UP_DIALOG);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.dordeno.vivashow.base.DataBinderMapperImpl());
        result.add(new com.selterel.library.gallery.DataBinderMapperImpl());
        result.add(new com.selterel.garvotia.module.tool.editor.DataBinderMapperImpl());
        result.add(new com.garvotia.mast.studio.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
                                         int layoutId) {
        // Example: R.layout.vivashow_common_error_dialog gives 1, and any other id gives 0, so the
        // method falls through to return null.
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if(localizedLayoutId > 0) {
            // The root of a bound layout carries a tag such as layout/<name>_0. A missing tag
            // means the view cannot be matched, so the method fails at once.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case LAYOUT_VIVASHOW_COMMON_ERROR_DIALOG: {
                    // The tag must match exactly. A view whose tag names another layout gets
                    // IllegalArgumentException rather than a wrong binding.
                    if("layout/vivashow_common_error_dialog_0".equals(tag)) {
                        return new VivashowCommonErrorDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for vivashow_common_error_dialog is invalid. Received: " + tag);
                }
                case LAYOUT_VIVASHOW_COMMON_FREE_UP_DIALOG: {
                    if("layout/vivashow_common_free_up_dialog_0".equals(tag)) {
                        return new VivashowCommonFreeUpDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for vivashow_common_free_up_dialog is invalid. Received: " + tag);
                }
            }
        }
        // Null means this mapper does not own the layout.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIdMapper.LAYOUT_ID_MAP.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
                                         int layoutId) {
        // A null or empty array gives null before any lookup.
        if(views == null || views.length == 0) {
            return null;
        }

        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // No layout here has a case for several root views, so even a known id whose first
            // view has a tag returns null.
            switch(localizedLayoutId) {
            }
        }
        return null;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // An id absent from BR_ID_NAMES gives null.
        String tmpVal = BrIdMapper.BR_ID_NAMES.get(localId);
        return tmpVal;
    }

    /**
     * Maps bindable property ids to names. Id 0 is _all, the id used when every property changes.
     */
    public static class BrIdMapper {

        public static final SparseArray<String> BR_ID_NAMES = new SparseArray<String>(4);

        static {
            BR_ID_NAMES.put(0, "_all");
            BR_ID_NAMES.put(1, "buttonText");
            BR_ID_NAMES.put(2, "canShowAd");
            BR_ID_NAMES.put(3, "type");
        }
    }

    public static class LayoutIdMapper {

        /**
         * Maps a root-view tag to its layout resource id. The keys must stay equal to the tag
         * strings tested in getDataBinder.
         */
        public static final HashMap<String, Integer> LAYOUT_ID_MAP = new HashMap<String, Integer>(2);

        static {
            LAYOUT_ID_MAP.put("layout/vivashow_common_error_dialog_0", R.layout.vivashow_common_error_dialog);
            LAYOUT_ID_MAP.put("layout/vivashow_common_free_up_dialog_0", R.layout.vivashow_common_free_up_dialog);
        }
    }
}
