/*
 * Binds the home template tab layout. It maps 31 view slots into fields, tracks changes in
 * mDirtyFlags under the instance lock and, in executeBindings, turns the selected flag into paired
 * settings for the template and picture tabs. setSelected and invalidateAll only mark bits and
 * request a rebind, and the views change later when executeBindings reads and clears those bits.
 */
package com.dordeno.vivashow.home.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.dordeno.vivashow.base.TextViewBindingAdaptersKt;
import com.dordeno.vivashow.home.BR;
import com.dordeno.vivashow.home.R;

public class FragmentHomeTabTemplateBindingImpl extends FragmentHomeTabTemplateBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps each view id to its slot in the bindings array; slots 0–6 hold views without an id
    // entry here, and those views are the ones bound to expressions.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rl_template_search, 7);
    sViewsWithIds.put(R.id.cl_profile, 8);
    sViewsWithIds.put(R.id.iv_profile, 9);
    sViewsWithIds.put(R.id.tv_profile, 10);
    sViewsWithIds.put(R.id.view_feedback_new, 11);
    sViewsWithIds.put(R.id.tv_search, 12);
    sViewsWithIds.put(R.id.cl_more, 13);
    sViewsWithIds.put(R.id.lta_share_view, 14);
    sViewsWithIds.put(R.id.viewSaver, 15);
    sViewsWithIds.put(R.id.viewCommunity, 16);
    sViewsWithIds.put(R.id.viewHomePro, 17);
    sViewsWithIds.put(R.id.rvTopBanner, 18);
    sViewsWithIds.put(R.id.groupPictureTab, 19);
    sViewsWithIds.put(R.id.homeTab, 20);
    sViewsWithIds.put(R.id.pictureTab, 21);
    sViewsWithIds.put(R.id.rvTemplateTag, 22);
    sViewsWithIds.put(R.id.viewPagerTemplate, 23);
    sViewsWithIds.put(R.id.defaultView, 24);
    sViewsWithIds.put(R.id.tv_exported, 25);
    sViewsWithIds.put(R.id.ll_home_floater_banner, 26);
    sViewsWithIds.put(R.id.iv_home_floater_banner_close, 27);
    sViewsWithIds.put(R.id.iv_home_floater_banner, 28);
    sViewsWithIds.put(R.id.clLikeTip, 29);
    sViewsWithIds.put(R.id.btnOk, 30);
  }

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  @NonNull
  public final android.widget.ImageView ivTemplateTabIcon;
  @NonNull
  public final android.view.View viewTemplateIndicator;
  @NonNull
  public final android.widget.ImageView ivPictureTabIcon;
  @NonNull
  public final android.view.View viewPictureIndicator;

  public FragmentHomeTabTemplateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 31 is the slot count, so the highest index used, 30 for btnOk, fits.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
  }
  public FragmentHomeTabTemplateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 0 observable local fields are declared, which is why onFieldChange has nothing to handle.
    super(bindingComponent, root, 0
        , (Button) bindings[30]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[29]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
        , (android.widget.ImageView) bindings[24]
        , (androidx.constraintlayout.widget.Group) bindings[19]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
        , (android.widget.ImageView) bindings[28]
        , (android.widget.ImageView) bindings[27]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.LinearLayout) bindings[26]
        , (android.widget.ImageView) bindings[14]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
        , (androidx.recyclerview.widget.RecyclerView) bindings[22]
        , (androidx.recyclerview.widget.RecyclerView) bindings[18]
        , (android.widget.TextView) bindings[25]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[10]
        , (android.widget.ImageView) bindings[12]
        , (android.widget.ImageView) bindings[16]
        , (android.view.View) bindings[11]
        , (android.widget.ImageView) bindings[17]
        , (androidx.viewpager2.widget.ViewPager2) bindings[23]
        , (android.widget.ImageView) bindings[15]
        );
    // The tags on the bound views are cleared once each view is held in a field.
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.ivTemplateTabIcon = (android.widget.ImageView) bindings[1];
    this.ivTemplateTabIcon.setTag(null);
    this.viewTemplateIndicator = (android.view.View) bindings[3];
    this.viewTemplateIndicator.setTag(null);
    this.ivPictureTabIcon = (android.widget.ImageView) bindings[4];
    this.ivPictureTabIcon.setTag(null);
    this.viewPictureIndicator = (android.view.View) bindings[6];
    this.viewPictureIndicator.setTag(null);
    this.tvPictureTab.setTag(null);
    this.tvTemplateTab.setTag(null);
    setRootTag(root);
    // This sets bit 0x2, so the first executeBindings applies the full state even if setSelected
    // is never called, with null read as false.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // All reads and writes of mDirtyFlags take this lock, so a flag set during executeBindings is
    // not lost between the snapshot and the reset.
    synchronized(this) {
        mDirtyFlags = 0x2L;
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

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only BR.selected is accepted; a value that is not a Boolean fails the cast, and any other id
    // returns false.
    if (BR.selected == variableId) {
      setSelected((Boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setSelected(@Nullable Boolean Selected) {
    this.mSelected = Selected;
    synchronized(this) {
        // Bit 0x1 makes the next executeBindings recompute the tab state.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.selected);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so no change is ever reported.
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // The flags are copied and cleared in one locked step, and the work below uses only the
        // copy.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    Drawable templateTabIconDrawable = null;
    Drawable pictureTabIconDrawable = null;
    int templateIndicatorVisibility = 0;
    int pictureIndicatorVisibility = 0;
    int tvPictureTabColor = 0;
    int tvTemplateTabColor = 0;
    boolean isSelected = false;
    boolean notSelected = false;

    java.lang.Boolean selected = mSelected;

    if ((dirtyFlags & 0x3L) != 0) {
        // A null selected becomes false here.
        isSelected = ViewDataBinding.safeUnbox(selected);
        if (isSelected) {
            dirtyFlags |= 0x8L | 0x20L | 0x80L | 0x200L | 0x800L | 0x2000L;
        }
        else {
            dirtyFlags |= 0x4L | 0x10L | 0x40L | 0x100L | 0x400L | 0x1000L;
        }
        // 0 and 8 are View.VISIBLE and View.GONE, so when selected is true the template indicator
        // shows and the picture indicator is hidden.
        templateIndicatorVisibility = isSelected ? 0 : 8;
        // For example, with selected true the template text gets home_color_5c5e65 and the picture
        // text gets white; with false they swap.
        tvTemplateTabColor = ViewDataBinding.getColorFromResource(this.tvTemplateTab,
                isSelected ? R.color.home_color_5c5e65 : R.color.white);
        templateTabIconDrawable = AppCompatResources.getDrawable(ivTemplateTabIcon.getContext(),
                isSelected ? R.drawable.icon_tab_home_16_hold : R.drawable.icon_tab_home_16_default);
        tvPictureTabColor = ViewDataBinding.getColorFromResource(this.tvPictureTab,
                isSelected ? R.color.white : R.color.home_color_5c5e65);
        // The picture icon uses the default drawable when selected is true and the hold drawable
        // otherwise, the mirror of the template icon.
        pictureTabIconDrawable = isSelected
                ? AppCompatResources.getDrawable(ivPictureTabIcon.getContext(), R.drawable.icon_tab_picture_16_default)
                : AppCompatResources.getDrawable(ivPictureTabIcon.getContext(), R.drawable.icon_tab_picture_16_hold);
        pictureIndicatorVisibility = isSelected ? 8 : 0;
        // notSelected is always the opposite of isSelected and sets the template tab's bold state.
        notSelected = ViewDataBinding.safeUnbox(Boolean.valueOf(!isSelected));
    }
    // Views are touched only when selected changed or everything was invalidated; with neither bit
    // set, this call changes nothing.
    if ((dirtyFlags & 0x3L) != 0) {
        ImageViewBindingAdapter.setImageDrawable(this.ivTemplateTabIcon, templateTabIconDrawable);
        this.viewTemplateIndicator.setVisibility(templateIndicatorVisibility);
        ImageViewBindingAdapter.setImageDrawable(this.ivPictureTabIcon, pictureTabIconDrawable);
        this.viewPictureIndicator.setVisibility(pictureIndicatorVisibility);
        this.tvPictureTab.setTextColor(tvPictureTabColor);
        // The picture text is bold when selected is true, and the template text is bold when it is
        // false.
        TextViewBindingAdaptersKt.setTextBold(this.tvPictureTab, isSelected);
        this.tvTemplateTab.setTextColor(tvTemplateTabColor);
        TextViewBindingAdaptersKt.setTextBold(this.tvTemplateTab, notSelected);
    }
  }
  // bit 0 (0x1L): selected changed, bit 1 (0x2L): invalidate all
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
