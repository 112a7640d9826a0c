/*
 * Binds three variables (message, dialogState and showProButton) onto the error dialog's views.
 * Each setter stores its value, ORs in a dirty bit and requests a rebind; executeBindings then
 * snapshots and clears those bits, derives texts, visibilities and an icon, and writes only the
 * views whose inputs changed. dialogState picks the case: 0 shows str_export_fail, 1
 * str_speed_up_by, 2 str_offline, and any other value str_time_out. An empty message falls back to
 * a state default, and showProButton swaps the title for the content layout and retry text.
 */
package com.garvotia.mast.databinding;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garvotia.mast.R;
import com.garvotia.mast.BR;

public class VivashowCommonErrorDialogBindingImpl extends VivashowCommonErrorDialogBinding {

    /**
     * No included sub-layouts are bound, so null goes to mapBindings.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Three views are found by id, at slots 8, 9 and 10 of the bindings array; mapBindings fills
     * the remaining slots, 0 to 7, from the layout itself.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_close, 8);
        sViewsWithIds.put(R.id.tv_content, 9);
        sViewsWithIds.put(R.id.cl_get_pro, 10);
    }

    // views
    @NonNull
    public final FrameLayout mboundView0;
    @NonNull
    public final ConstraintLayout mboundView4;
    /**
     * Bit 0x1 marks message, 0x2 dialogState, 0x4 showProButton and 0x8 a full refresh;
     * invalidateAll in the constructor replaces the all-ones start value with 0x8. Every access
     * happens under synchronized(this).
     */
    public long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Asks mapBindings for an 11-slot array of the views under root and passes it to the array
     * constructor.
     */
    public VivashowCommonErrorDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    public VivashowCommonErrorDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: titleText is slot 7, proLayout 10,
        // contentLayout 5, closeButton 8, iconImage 1, contentText 9, messageText 3, statusText 2
        // and retryText 6. Slot 0 is a FrameLayout and slot 4 the ConstraintLayout whose
        // visibility follows dialogState. Local field count 0 means no observables are watched.
        super(bindingComponent, root, 0
                , (TextView) bindings[7]
                , (ConstraintLayout) bindings[10]
                , (ConstraintLayout) bindings[5]
                , (ImageButton) bindings[8]
                , (ImageView) bindings[1]
                , (TextView) bindings[9]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                , (TextView) bindings[6]
                );
        this.titleText.setTag(null);
        this.contentLayout.setTag(null);
        this.iconImage.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (ConstraintLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.messageText.setTag(null);
        this.statusText.setTag(null);
        this.retryText.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first pass, so every bound view gets a value
        // even if no setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing drops pending per-variable bits; 0x8 alone suffices
                // because every mask used in executeBindings (0xa, 0xb, 0xc, 0xe) includes it.
                mDirtyFlags = 0x8L;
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

    /**
     * Routes a value by its BR id to the typed setter and returns false for any other id; a value
     * of the wrong type throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.message == variableId) {
            setMessage((java.lang.String) variable);
        }
        else if (BR.dialogState == variableId) {
            setDialogState((java.lang.Integer) variable);
        }
        else if (BR.showProButton == variableId) {
            setShowProButton((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMessage(@Nullable java.lang.String Message) {
        this.message = Message;
        synchronized(this) {
            // Setting the bit before requestRebind ensures the scheduled pass sees message as
            // changed; notifyPropertyChanged informs listeners of the @Bindable property.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.message);
        super.requestRebind();
    }

    @Override
    public void setShowProButton(@Nullable java.lang.Boolean ShowProButton) {
        this.showProButton = ShowProButton;
        synchronized(this) {
            // Bit 0x4 feeds masks 0xc and 0xe, so a new value recomputes the title, content and
            // retry visibility and the icon.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.showProButton);
        super.requestRebind();
    }

    @Override
    public void setDialogState(@Nullable java.lang.Integer DialogState) {
        this.dialogState = DialogState;
        synchronized(this) {
            // Bit 0x2 is in masks 0xa, 0xb and 0xe, so a new state recomputes texts, visibilities
            // and the icon.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.dialogState);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever triggers a rebind.
        return false;
    }

    /**
     * Example after invalidateAll with dialogState 2, message null and showProButton null:
     * statusText shows str_offline, messageText is VISIBLE with str_okay, mboundView4 is GONE, the
     * icon is mast_dialog_export_failed, titleText is VISIBLE and contentLayout and retryText are
     * GONE.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copies and zeroes the pending bits under the lock, so a setter that runs during the pass
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        java.lang.String message = this.message;
        java.lang.Integer dialogState = this.dialogState;
        java.lang.Boolean showProButton = this.showProButton;
        // Mask 0xb covers message, dialogState and full refresh, the inputs of the final message
        // text. A null or empty message sets local bit 0x40, a non-empty one 0x80; bits above 0x8
        // live only in this local copy and steer later steps.
        long messageDirtyFlags = dirtyFlags & 0xbL;
        boolean hasMessage;
        if (messageDirtyFlags != 0L) {
            hasMessage = !TextUtils.isEmpty(message);
            if (messageDirtyFlags != 0L) {
                if (hasMessage) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
        } else {
            hasMessage = false;
        }
        long stateDirtyFlags = dirtyFlags & 0xeL;
        int stateValue;
        int isState1;
        int isState0;
        int tipLayoutVisibility;
        if (stateDirtyFlags != 0L) {
            // safeUnbox turns a null dialogState into 0, so a missing state behaves like state 0.
            stateValue = ViewDataBinding.safeUnbox(dialogState);
            if (stateValue == 1) {
                isState1 = 1;
            } else {
                isState1 = 0;
            }
            if (stateDirtyFlags != 0L) {
                if (isState1 != 0) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
            if ((dirtyFlags & 0x4000L) != 0L) {
                if (isState1 != 0) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }
            if ((dirtyFlags & 0xaL) != 0L) {
                dirtyFlags |= isState1 != 0 ? 536870912L : 268435456L;
            }
            if ((dirtyFlags & 0x1000000L) != 0L) {
                if (isState1 != 0) {
                    dirtyFlags |= 0x80000000L;
                } else {
                    dirtyFlags |= 0x40000000L;
                }
            }
            long stateOnlyDirtyFlags = dirtyFlags & 0xaL;
            // The tip layout mboundView4 is GONE in every state but 1; the value 0 is
            // View.VISIBLE.
            if (stateOnlyDirtyFlags != 0L && isState1 == 0) {
                tipLayoutVisibility = View.GONE;
            } else {
                tipLayoutVisibility = 0;
            }
            if (stateOnlyDirtyFlags != 0L) {
                if (stateValue == 0) {
                    isState0 = 1;
                } else {
                    isState0 = 0;
                }
                // For an empty message, state 0 sets 0x8000 and any other state 0x4000; 0x4000
                // later selects the str_got_it or str_okay default. Bits 0x1000000 and 0x4000000
                // mark a nonzero state for the status and state-2 steps.
                if ((dirtyFlags & 0x40L) != 0L) {
                    if (isState0 != 0) {
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                    }
                }
                if ((dirtyFlags & 0xaL) != 0L) {
                    if (isState0 != 0) {
                        dirtyFlags = dirtyFlags | 0x2000000L | 0x8000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x1000000L | 0x4000000L;
                    }
                }
            } else {
                isState0 = 0;
            }
        } else {
            stateValue = 0;
            tipLayoutVisibility = 0;
            isState1 = 0;
            isState0 = 0;
        }
        long proDirtyFlags = dirtyFlags & 0xcL;
        boolean showPro;
        int titleVisibility;
        int proVisibility;
        if (proDirtyFlags != 0L) {
            // A null showProButton counts as false. With true, titleText is GONE and contentLayout
            // and retryText are VISIBLE; with false, it is the reverse.
            showPro = ViewDataBinding.safeUnbox(showProButton);
            if (proDirtyFlags != 0L) {
                if (showPro) {
                    dirtyFlags |= 0x800000L;
                } else {
                    dirtyFlags |= 0x400000L;
                }
            }
            boolean hidePro = !showPro;
            proVisibility = showPro ? View.VISIBLE : View.GONE;
            if ((dirtyFlags & 0xcL) != 0L) {
                dirtyFlags |= hidePro ? 2048L : 1024L;
            }
            titleVisibility = hidePro ? View.VISIBLE : View.GONE;
        } else {
            showPro = false;
            titleVisibility = 0;
            proVisibility = 0;
        }
        // Repeats the state-0 test when only message changed, since the state block above is
        // skipped then and the default text still depends on dialogState.
        long noMessageDirtyFlags = dirtyFlags & 0x40L;
        if (noMessageDirtyFlags != 0L) {
            stateValue = ViewDataBinding.safeUnbox(dialogState);
            if (stateValue == 0) {
                isState0 = 1;
            } else {
                isState0 = 0;
            }
            if (noMessageDirtyFlags != 0L) {
                if (isState0 != 0) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
            if ((dirtyFlags & 0xaL) != 0L) {
                if (isState0 != 0) {
                    dirtyFlags = dirtyFlags | 0x2000000L | 0x8000000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x1000000L | 0x4000000L;
                }
            }
        }
        // set for state 2 first, later also for state 0
        int isState0Or2;
        java.lang.String defaultMessage;
        // Mask 0x5004000 joins 0x4000 (empty message, nonzero state) with 0x1000000 and 0x4000000
        // (nonzero state on a state refresh); only these cases re-read the state here.
        if ((dirtyFlags & 0x5004000L) != 0L) {
            stateValue = ViewDataBinding.safeUnbox(dialogState);
            if ((dirtyFlags & 0x4000000L) != 0L) {
                if (stateValue == 2) {
                    isState0Or2 = 1;
                } else {
                    isState0Or2 = 0;
                }
                if ((dirtyFlags & 0x40000000L) != 0L) {
                    dirtyFlags |= isState0Or2 != 0 ? 32L : 16L;
                }
            } else {
                isState0Or2 = 0;
            }
            if ((dirtyFlags & 0x1004000L) != 0L) {
                if (stateValue == 1) {
                    isState1 = 1;
                } else {
                    isState1 = 0;
                }
                if ((dirtyFlags & 0xeL) != 0L) {
                    if (isState1 != 0) {
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                }
                if ((dirtyFlags & 0x4000L) != 0L) {
                    if (isState1 != 0) {
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                }
                if ((dirtyFlags & 0xaL) != 0L) {
                    dirtyFlags |= isState1 != 0 ? 536870912L : 268435456L;
                }
                if ((dirtyFlags & 0x1000000L) != 0L) {
                    if (isState1 != 0) {
                        dirtyFlags |= 0x80000000L;
                    } else {
                        dirtyFlags |= 0x40000000L;
                    }
                }
                if ((dirtyFlags & 0x4000L) != 0L) {
                    // Default for an empty message when the state is not 0: str_got_it in state 1
                    // and str_okay otherwise.
                    defaultMessage = messageText.getResources().getString(isState1 != 0 ? R.string.str_got_it : R.string.str_okay);
                } else {
                    defaultMessage = null;
                }
            } else {
                defaultMessage = null;
            }
        } else {
            isState0Or2 = 0;
            defaultMessage = null;
        }
        // Without 0x40 the message is not empty, so any default is dropped; in state 0 the default
        // becomes creat_more_video.
        if ((0x40L & dirtyFlags) != 0L) {
            if (isState0 != 0) {
                defaultMessage = messageText.getResources().getString(R.string.creat_more_video);
            }
        } else {
            defaultMessage = null;
        }
        long messageVisibilityDirtyFlags = dirtyFlags & 0xaL;
        // After this step, isState0Or2 is 1 for states 0 and 2, and bit 0x100000 is set for every
        // other state.
        if (messageVisibilityDirtyFlags != 0L) {
            if (isState0 != 0) {
                isState0Or2 = 1;
            }
            if (messageVisibilityDirtyFlags != 0L) {
                dirtyFlags |= isState0Or2 != 0 ? 2097152L : 1048576L;
            }
        } else {
            isState0Or2 = 0;
        }
        // An empty message is replaced by the state default; for example, state 1 with an empty
        // message shows str_got_it.
        if ((dirtyFlags & 0xbL) != 0L) {
            if (!hasMessage) {
                message = defaultMessage;
            }
        } else {
            message = null;
        }
        // Bit 0x40000000 marks a state other than 0 and 1: state 2 gives str_offline and any other
        // value str_time_out.
        long statusDirtyFlags = dirtyFlags & 0x40000000L;
        java.lang.String statusString;
        if (statusDirtyFlags != 0L) {
            int isOffline;
            if (stateValue == 2) {
                isOffline = 1;
            } else {
                isOffline = 0;
            }
            if (statusDirtyFlags != 0L) {
                dirtyFlags |= isOffline != 0 ? 32L : 16L;
            }
            Resources resources;
            int statusRes;
            if (isOffline != 0) {
                resources = this.statusText.getResources();
                statusRes = R.string.str_offline;
            } else {
                resources = this.statusText.getResources();
                statusRes = R.string.str_time_out;
            }
            statusString = resources.getString(statusRes);
        } else {
            statusString = null;
        }
        // In state 1, showProButton is re-read so the icon step sees its current value even when
        // only dialogState changed.
        if ((dirtyFlags & 0x20000L) != 0L) {
            showPro = ViewDataBinding.safeUnbox(showProButton);
            if ((dirtyFlags & 0xcL) != 0L) {
                if (showPro) {
                    dirtyFlags |= 0x800000L;
                } else {
                    dirtyFlags |= 0x400000L;
                }
            }
        }
        // set for state 3 first, later also for states 0 and 2
        int showsMessageText = (0x100000L & dirtyFlags) != 0L && stateValue == 3 ? 1 : 0;
        // The icon is mast_dialog_new_version only when the state is 1 and showProButton is true;
        // otherwise it is mast_dialog_export_failed.
        long iconDirtyFlags = dirtyFlags & 0xeL;
        Drawable iconDrawable;
        if (iconDirtyFlags != 0L) {
            if (isState1 == 0) {
                showPro = false;
            }
            if (iconDirtyFlags != 0L) {
                dirtyFlags |= showPro ? 8192L : 4096L;
            }
            iconDrawable = AppCompatResources.getDrawable(iconImage.getContext(),
                    showPro ? R.drawable.mast_dialog_new_version : R.drawable.mast_dialog_export_failed);
        } else {
            iconDrawable = null;
        }
        // messageText ends up VISIBLE for states 0, 2 and 3 and GONE for state 1 or any other
        // value.
        long messageTextDirtyFlags = dirtyFlags & 0xaL;
        int messageVisibility;
        if (messageTextDirtyFlags != 0L) {
            if (isState0Or2 != 0) {
                showsMessageText = 1;
            }
            if (messageTextDirtyFlags != 0L) {
                dirtyFlags |= showsMessageText != 0 ? 512L : 256L;
            }
            messageVisibility = showsMessageText != 0 ? View.VISIBLE : View.GONE;
        } else {
            messageVisibility = 0;
        }
        // In state 1, str_speed_up_by replaces the status text. In state 0, 0x1000000 is absent,
        // so the text is reset to null and then set to str_export_fail below.
        if ((dirtyFlags & 0x1000000L) != 0L) {
            if (isState1 != 0) {
                statusString = this.statusText.getResources().getString(R.string.str_speed_up_by);
            }
        } else {
            statusString = null;
        }
        long stateViewsDirtyFlags = dirtyFlags & 0xaL;
        if (stateViewsDirtyFlags != 0L) {
            if (isState0 != 0) {
                statusString = this.statusText.getResources().getString(R.string.str_export_fail);
            }
        } else {
            statusString = null;
        }

        // Writes happen only for dirty inputs, so a change to showProButton alone leaves the
        // message and status views untouched.
        if ((dirtyFlags & 0xcL) != 0L) {
            this.titleText.setVisibility(titleVisibility);
            this.contentLayout.setVisibility(proVisibility);
            this.retryText.setVisibility(proVisibility);
        }
        if ((dirtyFlags & 0xeL) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.iconImage, iconDrawable);
        }
        if (stateViewsDirtyFlags != 0L) {
            this.mboundView4.setVisibility(tipLayoutVisibility);
            this.messageText.setVisibility(messageVisibility);
            TextViewBindingAdapter.setText(this.statusText, statusString);
        }
        // Message text is written whenever message or dialogState changed, since the state default
        // can differ.
        if ((dirtyFlags & 0xbL) != 0L) {
            TextViewBindingAdapter.setText(this.messageText, message);
        }
    }
}
