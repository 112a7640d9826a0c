/*
 * Binds the saver screen's views to a SaverViewModel, watching seven of its observable fields and
 * redrawing only the views whose inputs changed. Changes arrive through the setter and the field
 * callbacks, which OR bits into mDirtyFlags under the object lock and request a rebind.
 * executeBindings then takes and clears those bits, re-reads just the affected fields,
 * re-registers listeners on them, and sets visibility, enabled state and text on the views. Text
 * typed into the link box flows back through textWatcher into the view model's text field, whose
 * change updates both the clear icon and the box. The constructor finishes by requesting a full
 * pass, the only kind that installs that watcher.
 */
package com.dordeno.vivashow.moudle_saver.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dordeno.vivashow.base.TextViewBindingAdaptersKt;
import com.dordeno.vivashow.moudle_saver.BR;
import com.dordeno.vivashow.moudle_saver.R;
import com.dordeno.vivashow.moudle_saver.base.BooleanObservableField;
import com.dordeno.vivashow.moudle_saver.base.IntObservableField;
import com.dordeno.vivashow.moudle_saver.base.StringObservableField;
import com.dordeno.vivashow.moudle_saver.viewmodel.SaverViewModel;

public class ActivitySaverBindingV26Impl extends ActivitySaverBinding {

    /**
     * No included layouts exist here, so mapBindings receives null.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views located by id rather than by binding tag fill slots 9 to 12 of the mapBindings
        // array, which the three-argument constructor reads by index.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_top, 9);
        sViewsWithIds.put(R.id.img_back, 10);
        sViewsWithIds.put(R.id.ll_skip_container, 11);
        sViewsWithIds.put(R.id.lav_loading_view, 12);
    }

    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Image that replaces the file list while the file size is zero.
     */
    @NonNull
    public final android.widget.ImageView mboundView4;

    // Inverse Binding Event Handlers
    public InverseBindingListener textWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the edited text back into the view model's text field
            String textString = TextViewBindingAdapter.getTextString(etLink);
            // If no view model or no text field is attached, the typed text is simply dropped.
            SaverViewModel viewModel = mVm;
            if (viewModel != null) {
                ObservableField field = viewModel.getMEtText();
                if (field != null) {
                    // This set triggers onTextChanged and onInputTextChanged, so the next pass
                    // refreshes the clear icon and writes the text back into etLink.
                    field.set(textString);
                }
            }
        }
    };
    // One bit per observed field (0x1..0x40), 0x80 for the view model, 0x200 for a full rebind
    public long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root view tree and returns 13 slots, indexes 0 to 12, unpacked by the
     * other constructor.
     */
    public ActivitySaverBindingV26Impl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    public ActivitySaverBindingV26Impl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 is the number of observable-field slots the base class tracks, matching
        // localFieldId 0 to 6 below; each cast ties a slot to a view, so a view moved in the
        // layout needs its index moved here.
        super(bindingComponent, root, 7
                , (android.widget.Button) bindings[3]
                , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
                , (android.widget.ImageView) bindings[10]
                , (android.widget.ImageView) bindings[2]
                , (com.airbnb.lottie.LottieAnimationView) bindings[12]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
                , (android.widget.LinearLayout) bindings[9]
                , (androidx.recyclerview.widget.RecyclerView) bindings[5]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[7]
                , (android.widget.RelativeLayout) bindings[6]
        );
        // Clearing the tags removes the markers mapBindings used to find the bound views.
        this.btnDownload.setTag(null);
        this.etLink.setTag(null);
        this.ivClearLink.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.rvFile.setTag(null);
        this.tvExportHint.setTag(null);
        this.tvExportProgress.setTag(null);
        this.viewContain.setTag(null);
        // setRootTag ties the root view to this binding; invalidateAll then schedules the first
        // full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment suffices: each mask in executeBindings contains 0x200, so other pending
            // bits would change nothing.
            mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including those that setVm or field callbacks OR in, means a
            // pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches by BR id; an unknown id leaves everything as is and returns false, signalling the
     * layout has no such variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.dordeno.vivashow.moudle_saver.viewmodel.SaverViewModel) variable);
        } else if (BR.showBottom == variableId) {
            setShowBottom((java.lang.Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable com.dordeno.vivashow.moudle_saver.viewmodel.SaverViewModel ViewModel) {
        // Setting 0x80 makes every section of the next pass re-read its field from the new model
        // and shift its listener to it.
        this.mVm = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public void setShowBottom(@Nullable java.lang.Boolean ShowBottom) {
        // Just stores the value; no dirty bit is set and no rebind is requested.
        this.mShowBottom = ShowBottom;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings; slots 1 and 6
        // watch the same text field, so one edit sets two bits. Unknown slots return false and
        // schedule nothing.
        switch (localFieldId) {
            case 0:
                return onFileSizeChanged((com.dordeno.vivashow.moudle_saver.base.IntObservableField) object, fieldId);
            case 1:
                return onTextChanged((com.dordeno.vivashow.moudle_saver.base.StringObservableField) object, fieldId);
            case 2:
                return onDownloadProgressChanged((com.dordeno.vivashow.moudle_saver.base.IntObservableField) object, fieldId);
            case 3:
                return onTotalSizeChanged((com.dordeno.vivashow.moudle_saver.base.IntObservableField) object, fieldId);
            case 4:
                return onDownloadSizeChanged((com.dordeno.vivashow.moudle_saver.base.IntObservableField) object, fieldId);
            case 5:
                return onShowProgressChanged((com.dordeno.vivashow.moudle_saver.base.BooleanObservableField) object, fieldId);
            case 6:
                return onInputTextChanged((com.dordeno.vivashow.moudle_saver.base.StringObservableField) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-value change (BR._all, as ObservableField.set reports) sets the bit and returns
     * true so the base class rebinds; other property ids return false.
     */
    public final boolean onFileSizeChanged(com.dordeno.vivashow.moudle_saver.base.IntObservableField VmFileSize, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 drives the clear icon only; the edit box text follows bit 0x40.
     */
    public final boolean onTextChanged(com.dordeno.vivashow.moudle_saver.base.StringObservableField VmMEtText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 feeds only the percentage label.
     */
    public final boolean onDownloadProgressChanged(com.dordeno.vivashow.moudle_saver.base.IntObservableField VmDownLoadProgress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bits 0x8 and 0x10 share a section, so changing either size recomputes the hint from both.
     */
    public final boolean onTotalSizeChanged(com.dordeno.vivashow.moudle_saver.base.IntObservableField VmTotalSize, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onDownloadSizeChanged(com.dordeno.vivashow.moudle_saver.base.IntObservableField VmDownloadSize, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 controls both the download button and the progress container.
     */
    public final boolean onShowProgressChanged(com.dordeno.vivashow.moudle_saver.base.BooleanObservableField VmShowProgress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same field as onTextChanged, but this bit rewrites etLink.
     */
    public final boolean onInputTextChanged(com.dordeno.vivashow.moudle_saver.base.StringObservableField VmMEtText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Swapping the flags out under the lock keeps bits that callbacks set during this pass for
        // the following pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once; with a null model every section registers null, dropping its old listener,
        // and uses 0, false or null.
        SaverViewModel viewModel = mVm;
        String downloadProgressText;
        String inputText;
        int downloadSize;
        int totalSize;
        int containerVisibility;
        int emptyViewVisibility;
        int closeVisibility;
        int progressVisibility;
        boolean buttonEnabled;
        // 0x2ff spans bits 0x1 to 0x80 and 0x200, so any field, view-model or full-rebind bit
        // opens the compute block.
        if ((dirtyFlags & 0x2ffL) != 0) {
            progressVisibility = View.GONE;
            // 0x281 is 0x200 | 0x80 | 0x1: recompute on a full pass, a new model, or a file-size
            // change.
            long fileSizeDirty = dirtyFlags & 0x281L;
            if (fileSizeDirty != 0) {
                IntObservableField vmFileSize;
                if (viewModel != null) {
                    vmFileSize = viewModel.getFileSize();
                } else {
                    vmFileSize = null;
                }
                // Re-points slot 0's listener at the current field so its later changes come in as
                // onFieldChange(0, ...).
                updateRegistration(0, vmFileSize);
                // A null value unboxes to 0 and therefore counts as size zero.
                boolean fileSizeIsZero = ViewDataBinding.safeUnbox(vmFileSize != null ? vmFileSize.get() : null) == 0;
                if (fileSizeDirty != 0) {
                    if (fileSizeIsZero) {
                        dirtyFlags |= 0x2000L | 0x20000L;
                    } else {
                        dirtyFlags |= 0x1000L | 0x10000L;
                    }
                }
                // Example: size 0 shows mboundView4 and hides rvFile; size 3 shows rvFile and
                // hides the image.
                emptyViewVisibility = fileSizeIsZero ? View.VISIBLE : View.GONE;
                containerVisibility = fileSizeIsZero ? View.GONE : View.VISIBLE;
            } else {
                // Never applied: the matching apply step is guarded by the same 0x281 mask.
                containerVisibility = 0;
                emptyViewVisibility = 0;
            }
            long textDirty = dirtyFlags & 0x282L;
            if (textDirty != 0) {
                StringObservableField vmMEtText;
                if (viewModel != null) {
                    vmMEtText = viewModel.getMEtText();
                } else {
                    vmMEtText = null;
                }
                updateRegistration(1, vmMEtText);
                // Null or zero-length text counts as empty, hiding ivClearLink; any typed text
                // shows it.
                boolean textIsEmpty = TextUtils.isEmpty(vmMEtText != null ? vmMEtText.get() : null);
                if (textDirty != 0) {
                    dirtyFlags |= textIsEmpty ? 0x8000L : 0x4000L;
                }
                if (textIsEmpty) {
                    closeVisibility = View.GONE;
                } else {
                    closeVisibility = View.VISIBLE;
                }
            } else {
                closeVisibility = 0;
            }
            if ((dirtyFlags & 0x284L) != 0) {
                IntObservableField vmDownLoadProgress;
                if (viewModel != null) {
                    vmDownLoadProgress = viewModel.getDownLoadProgress();
                } else {
                    vmDownLoadProgress = null;
                }
                updateRegistration(2, vmDownLoadProgress);
                // Example: progress 7 gives "7%"; a null field or model gives "0%".
                downloadProgressText = String.valueOf(ViewDataBinding.safeUnbox(vmDownLoadProgress != null ? vmDownLoadProgress.get() : null)) + "%";
            } else {
                downloadProgressText = null;
            }
            if ((dirtyFlags & 0x298L) != 0) {
                IntObservableField vmTotalSize;
                IntObservableField vmDownloadSize;
                if (viewModel != null) {
                    vmTotalSize = viewModel.getTotalSize();
                    vmDownloadSize = viewModel.getDownloadSize();
                } else {
                    vmDownloadSize = null;
                    vmTotalSize = null;
                }
                updateRegistration(3, vmTotalSize);
                updateRegistration(4, vmDownloadSize);
                // The hint needs both values, so both fields are read together; nulls become 0.
                Integer totalSizeValue = vmTotalSize != null ? vmTotalSize.get() : null;
                Integer downloadSizeValue = vmDownloadSize != null ? vmDownloadSize.get() : null;
                totalSize = ViewDataBinding.safeUnbox(totalSizeValue);
                downloadSize = ViewDataBinding.safeUnbox(downloadSizeValue);
            } else {
                downloadSize = 0;
                totalSize = 0;
            }
            long showProgressDirty = dirtyFlags & 0x2a0L;
            if (showProgressDirty != 0) {
                BooleanObservableField vmShowProgress;
                if (viewModel != null) {
                    vmShowProgress = viewModel.getShowProgress();
                } else {
                    vmShowProgress = null;
                }
                updateRegistration(5, vmShowProgress);
                boolean showProgress = ViewDataBinding.safeUnbox(vmShowProgress != null ? vmShowProgress.get() : null);
                if (showProgressDirty != 0) {
                    dirtyFlags |= showProgress ? 0x800L : 0x400L;
                }
                if (showProgress) {
                    progressVisibility = View.VISIBLE;
                }
                // Enabled exactly when progress is hidden: showProgress true makes viewContain
                // visible and disables the button.
                buttonEnabled = ViewDataBinding.safeUnbox(Boolean.valueOf(!showProgress));
            } else {
                progressVisibility = 0;
                buttonEnabled = false;
            }
            // 0x2c0 is 0x200 | 0x80 | 0x40; the text field, registered again under slot 6,
            // supplies the box content.
            if ((dirtyFlags & 0x2c0L) != 0) {
                StringObservableField vmMEtText;
                if (viewModel != null) {
                    vmMEtText = viewModel.getMEtText();
                } else {
                    vmMEtText = null;
                }
                updateRegistration(6, vmMEtText);
                if (vmMEtText != null) {
                    inputText = vmMEtText.get();
                } else {
                    inputText = null;
                }
            } else {
                inputText = null;
            }
        } else {
            // Unused defaults: every apply mask below falls inside 0x2ff, so none of them fires on
            // this path.
            inputText = null;
            progressVisibility = 0;
            closeVisibility = 0;
            emptyViewVisibility = 0;
            containerVisibility = 0;
            downloadProgressText = null;
            totalSize = 0;
            downloadSize = 0;
            buttonEnabled = false;
        }
        // Views are touched only when their mask hits, matching the compute sections above.
        if ((dirtyFlags & 0x2a0L) != 0) {
            this.btnDownload.setEnabled(buttonEnabled);
            this.viewContain.setVisibility(progressVisibility);
        }
        if ((dirtyFlags & 0x2c0L) != 0) {
            // TextViewBindingAdapter.setText skips the view when its text already matches, so
            // echoing typed text back leaves etLink untouched.
            TextViewBindingAdapter.setText(this.etLink, inputText);
        }
        if ((dirtyFlags & 0x200L) != 0) {
            // Runs only on a full pass (0x200) after invalidateAll, so the watcher is attached
            // then, not on each field change.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etLink, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, textWatcher);
        }
        if ((dirtyFlags & 0x282L) != 0) {
            this.ivClearLink.setVisibility(closeVisibility);
        }
        if ((dirtyFlags & 0x281L) != 0) {
            this.mboundView4.setVisibility(emptyViewVisibility);
            this.rvFile.setVisibility(containerVisibility);
        }
        if ((dirtyFlags & 0x298L) != 0) {
            // Receives zeros when the size fields or the model are null.
            TextViewBindingAdaptersKt.setTotalAndDownloadSize(this.tvExportHint, totalSize, downloadSize);
        }
        if ((dirtyFlags & 0x284L) != 0) {
            TextViewBindingAdapter.setText(this.tvExportProgress, downloadProgressText);
        }
    }
}
