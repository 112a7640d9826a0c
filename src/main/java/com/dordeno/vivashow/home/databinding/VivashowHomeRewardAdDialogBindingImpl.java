/*
 * Concrete binding for the reward dialog that copies the popup title and text from the bound
 * FloatBannerAdConfig into two text views. Setting the config ORs bit 0x1 into mDirtyFlags and
 * requests a rebind, while invalidateAll sets bit 0x2. executeBindings takes and clears the flags
 * under the object lock, then reads the config and writes both texts when either bit is set.
 */
package com.dordeno.vivashow.home.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dordeno.vivashow.config.FloatBannerAdConfig;
import com.dordeno.vivashow.home.R;
import com.dordeno.vivashow.home.BR;

public class VivashowHomeRewardAdDialogBindingImpl extends VivashowHomeRewardAdDialogBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // Only the close icon, gift image and confirm view are looked up by id (slots 3 to 5); slots 1
    // and 2 are the title and text views that carry bound expressions, and slot 0 is the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_close, 3);
    sViewsWithIds.put(R.id.ivGift, 4);
    sViewsWithIds.put(R.id.tv_confirm, 5);
  }
  // views
  @NonNull
  public final LinearLayout mboundView0;

  public VivashowHomeRewardAdDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: root, two bound text views and three id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  public VivashowHomeRewardAdDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[3]
        , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Both bound text views lose their binding tags once found, just as the root does.
    this.tvPopupTitle.setTag(null);
    this.tvPopupText.setTag(null);
    setRootTag(root);
    // Replaces the all-ones start value with 0x2, so the first pass writes the texts even before
    // any config is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only the floatBannerAdConfig variable id is accepted; any other id returns false and leaves
    // the binding untouched, and a value of another type under this id fails the cast.
    if (BR.floatBannerAdConfig == variableId) {
      setFloatBannerAdConfig((FloatBannerAdConfig) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setFloatBannerAdConfig(@Nullable FloatBannerAdConfig FloatBannerAdConfig) {
    this.mFloatBannerAdConfig = FloatBannerAdConfig;
    synchronized(this) {
      // Sets the config bit so the next pass rereads the config; notifyPropertyChanged then tells
      // observers of this binding that the property changed.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.floatBannerAdConfig);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and then zeroing under the lock means a setter call that lands during this pass
      // sets a fresh bit and triggers another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.dordeno.vivashow.config.FloatBannerAdConfig floatBannerAdConfig = mFloatBannerAdConfig;
    java.lang.String floatBannerAdConfigPopupWindowTitle = null;
    java.lang.String floatBannerAdConfigPopupWindowText = null;

    // Mask 0x3 covers both bits: after invalidateAll the flags are 0x2, after a setter call 0x1,
    // and either gives a nonzero result.
    if ((dirtyFlags & 0x3L) != 0) {



                // A null config leaves both strings null, so the text views are cleared instead of
                // keeping old text.
                if (floatBannerAdConfig != null) {
                    // read floatBannerAdConfig.popupWindowTitle
                    floatBannerAdConfigPopupWindowTitle = floatBannerAdConfig.getPopupWindowTitle();
                    // read floatBannerAdConfig.popupWindowText
                    floatBannerAdConfigPopupWindowText = floatBannerAdConfig.getPopupWindowText();
                }
    }
    if ((dirtyFlags & 0x3L) != 0) {

            // Both texts are written whenever either bit was set; the adapter skips the write when
            // the new text equals the current one.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPopupTitle, floatBannerAdConfigPopupWindowTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPopupText, floatBannerAdConfigPopupWindowText);
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): floatBannerAdConfig
      flag 1 (0x2L): null
    flag mapping end*/
}
