/*
 * Concrete binding for module_saver_dialog_delete. mapBindings collects the root and the two
 * id-bearing text views into slots, with slot 1 becoming tvCancel and slot 2 tvConfirm in the
 * parent. After recording itself on the root, the binding calls invalidateAll. mDirtyFlags,
 * guarded by the object's lock, is its only state, and executeBindings merely clears it.
 */
package com.dordeno.vivashow.moudle_saver.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dordeno.vivashow.moudle_saver.R;

/** The binding of module_saver_dialog_delete: its views by id, nothing bound to expressions. */
public class ModuleSaverDialogDeleteBindingImpl extends ModuleSaverDialogDeleteBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * tv_cancel maps to slot 1 and tv_confirm to slot 2; slot 0 is the root, so mapBindings is asked
   * for 3.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.tv_cancel, 1);
    sViewsWithIds.put(R.id.tv_confirm, 2);
  }

  public long mDirtyFlags = 0xffffffffffffffffL;

  public ModuleSaverDialogDeleteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ModuleSaverDialogDeleteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        );
    ((View) bindings[0]).setTag(null);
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
    // With no declared variables, every variable id, BR.type (4) included, is refused with false.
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
