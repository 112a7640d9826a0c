/*
 * Implements the head-view binding for a layout with no variables and no mapped child views. The
 * only view it maps is the root. Each rebind just clears the dirty flag.
 */
package com.dordeno.vivashow.search.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dordeno.vivashow.search.R;

/**
 * search_result_list_headview declares no variables: binding only maps its views.
 */
public class SearchResultListHeadviewBindingImpl extends SearchResultListHeadviewBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Empty because no child view needs a field, so only the root slot is filled.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
    }

    public long mDirtyFlags;

    public SearchResultListHeadviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot, slot 0, for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    public SearchResultListHeadviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root itself is passed in as rootLayout.
        super(bindingComponent, root, 0, (LinearLayout) bindings[0]);
        // -1 at first; invalidateAll then sets the single flag and schedules the first bind.
        this.mDirtyFlags = -1L;
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // No variables, so every id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
