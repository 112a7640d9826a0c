/*
 * Builds a plain Dialog from a view-binding layout and hands its two text buttons to the caller
 * through a Views holder. The Builder only carries the Context into the constructor. The dialog
 * sets no click listeners of its own.
 */
package com.dordeno.vivashow.setting.page;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dordeno.vivashow.setting.databinding.MastCancelSubsTipsDialogBinding;

/**
 * Yes/no dialog that asks before the subscription management page opens (layout
 * mast_cancel_subs_tips_dialog); the caller sets what its two buttons do.
 */
public class ConfirmDialog extends Dialog {

    private final Views views;

    public ConfirmDialog(Context context) {
        super(context);
        MastCancelSubsTipsDialogBinding binding = MastCancelSubsTipsDialogBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        // tvNo becomes the cancel button and tvOk the confirm button. Nothing in this class
        // dismisses on a tap, so a caller that wants the dialog closed must call dismiss in its
        // own listeners.
        views = new Views(binding.tvNo, binding.tvOk);
    }

    public Views getViews() {
        return views;
    }

    public static class Views {
        public final TextView cancelButton;
        public final TextView confirmButton;

        public Views(TextView cancelButton, TextView confirmButton) {
            this.cancelButton = cancelButton;
            this.confirmButton = confirmButton;
        }
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public ConfirmDialog build() {
            return new ConfirmDialog(context);
        }
    }
}
