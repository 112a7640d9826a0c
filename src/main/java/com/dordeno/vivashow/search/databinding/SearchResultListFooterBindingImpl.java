/*
 * Implements the footer binding for a layout that has no variables. It finds the views once. Its
 * dirty-flag cycle ends with nothing written to the views.
 */
package com.dordeno.vivashow.search.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dordeno.vivashow.search.R;

/**
 * search_result_list_footer declares no variables: binding only maps its views.
 */
public class SearchResultListFooterBindingImpl extends SearchResultListFooterBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is the root, so mapBindings is
     * asked for 3 slots.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.no_more_view, 1);
        sViewsWithIds.put(R.id.loading_view, 2);
    }

    public long mDirtyFlags;

    public SearchResultListFooterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills the slots from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public SearchResultListFooterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is the progress bar and slot 1 the text, by the ids above; no fields are
        // observed.
        super(bindingComponent, root, 0, (ProgressBar) bindings[2], (TextView) bindings[1]);
        this.mDirtyFlags = -1L;
        setRootTag(root);
        // Marks the binding dirty and schedules its first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag; hasPendingBindings stays true until executeBindings clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the flags; with no variables there is nothing to set on the views.
            mDirtyFlags = 0;
        }
    }
}
