/*
 * Declares the binding type of the footer layout. It holds the two views found in the layout. Its
 * static factories either inflate the layout or bind an inflated root through the data binding
 * runtime, which makes the implementation class through the module's mapper.
 */
package com.dordeno.vivashow.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dordeno.vivashow.search.R;

/**
 * The views of search_result_list_footer: the "no more" text and the loading spinner.
 */
public abstract class SearchResultListFooterBinding extends ViewDataBinding {
    @NonNull
    public final ProgressBar loadingView;
    @NonNull
    public final TextView noMoreView;

    /**
     * Called by the implementation with the views it found; _localFieldCount is the number of
     * observed fields.
     */
    public SearchResultListFooterBinding(Object _bindingComponent, View _root, int _localFieldCount, ProgressBar loadingView, TextView noMoreView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingView = loadingView;
        this.noMoreView = noMoreView;
    }

    @NonNull
    public static SearchResultListFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; the cast holds because the module's mapper builds
        // the implementation for this layout.
        return (SearchResultListFooterBinding) ViewDataBinding.inflateInternal(inflater, R.layout.search_result_list_footer, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static SearchResultListFooterBinding bind(@NonNull View view) {
        // The view has to be this layout's root, carrying its tag; the mapper throws on any other
        // tag.
        return (SearchResultListFooterBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.search_result_list_footer);
    }
}
