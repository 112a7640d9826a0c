/*
 * Provides the concrete binding for view_share, which has no variables or observed fields, so a
 * single dirty bit is its only state. Construction resolves the two child views through
 * mapBindings, clears their tags, tags the roots and calls invalidateAll. invalidateAll sets the
 * bit and requests a rebind. executeBindings only clears the bit, which turns hasPendingBindings
 * false again. Every read and write of mDirtyFlags happens while synchronized on the instance.
 */
package com.garvotia.mast.studio.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ViewShareBindingImpl extends ViewShareBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // non-zero while a rebind is pending
    public long mDirtyFlags = -1L;

    public ViewShareBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // The bindings array gets two slots, and the other constructor uses them as TextView at
        // index 0 and RecyclerView at index 1.
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 2, sIncludes, sViewsWithIds));
    }
    public ViewShareBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[0]
            );
        // The tags are reset to null once the views are held in fields.
        this.recyclerView.setTag(null);
        this.textView.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value counts as pending, and this binding only ever uses bit 1.
                mDirtyFlags = 0x1L;
        }
        // Sets the flag before requesting a rebind, so hasPendingBindings already reports true
        // while the rebind is queued.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock that executeBindings uses to clear the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored, and true comes back for any variableId.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no change here ever marks the binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so clearing the flag is the whole rebind, and the flag stays zero
            // until invalidateAll runs again.
            mDirtyFlags = 0L;
        }
    }
}
