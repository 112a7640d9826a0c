/*
 * Wires the free-up dialog's views into its binding with no variables to bind. The constructor has
 * mapBindings fill eight slots (slot 0 a FrameLayout, slots 1 to 7 from the id table) and then
 * invalidates. executeBindings only clears the flags, because no view value depends on data.
 */
package com.garvotia.mast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvotia.mast.R;

public class VivashowCommonFreeUpDialogBindingImpl extends VivashowCommonFreeUpDialogBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each of slots 1 to 7 is found by view id, so an id removed from the layout leaves its
        // slot empty.
        sViewsWithIds.put(R.id.iv_close, 1);
        sViewsWithIds.put(R.id.iv_hint, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.tv_content, 4);
        sViewsWithIds.put(R.id.tv_next, 5);
        sViewsWithIds.put(R.id.ll_never_show, 6);
        sViewsWithIds.put(R.id.agree_check_box, 7);
    }

    // views
    @NonNull
    public final FrameLayout mboundView0;
    /**
     * Starts with every bit set; invalidateAll in the constructor narrows it to 0x1, the single
     * full-refresh bit.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;

    public VivashowCommonFreeUpDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    public VivashowCommonFreeUpDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 7 is the check box, 1 the close button, 2 the hint icon, 6 the never-show layout,
        // and 4, 5 and 3 the content, next and title texts.
        super(bindingComponent, root, 0
                , (CheckBox) bindings[7]
                , (ImageButton) bindings[1]
                , (ImageView) bindings[2]
                , (LinearLayout) bindings[6]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (TextView) bindings[3]
                );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Clearing the flags is all a pass does, so hasPendingBindings returns false after the
        // first execution.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
