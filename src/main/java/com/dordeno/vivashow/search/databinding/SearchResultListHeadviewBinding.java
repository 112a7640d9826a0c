/*
 * Declares the binding type of the head-view layout. Its only view field is the layout's root. Its
 * static factories inflate the layout or bind an existing root through the data binding runtime.
 */
package com.dordeno.vivashow.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dordeno.vivashow.search.R;

/**
 * The views of search_result_list_headview: its root, shown once the results are loaded.
 */
public abstract class SearchResultListHeadviewBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * rootLayout is the layout's root view, passed in by the implementation.
     */
    public SearchResultListHeadviewBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }

    @NonNull
    public static SearchResultListHeadviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The cast holds because this module's mapper builds the implementation for this layout.
        return (SearchResultListHeadviewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.search_result_list_headview, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static SearchResultListHeadviewBinding bind(@NonNull View view) {
        // Throws through the mapper if the view's tag is not this layout's root tag.
        return (SearchResultListHeadviewBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.search_result_list_headview);
    }
}
