/*
 * The listener hears the user's choice only through the buttons: cancelling is turned off in
 * onCreate, so back presses and outside touches close nothing. Each button dismisses the dialog
 * and then calls its listener method, which is skipped when the listener is null. The unlock type
 * is fixed at construction and only decides which buttons show.
 */
package com.selterel.garvotia.module.tool.editor.misc.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.selterel.garvotia.module.tool.editor.R;

/**
 * Asks how to unlock the HD export: watch a rewarded video (unlock type 2), go Pro (1), or either
 * (3). Close is the way out without unlocking. Each choice closes the dialog and tells the
 * listener.
 */
public class UnlockDialog extends Dialog {

    public interface UnlockDialogListener {
        void onGoPro();

        void onClose();

        void onWatchVideo();
    }

    private final int unLockType;
    private final UnlockDialogListener listener;

    public UnlockDialog(@NonNull Activity activity, int unLockType, UnlockDialogListener listener) {
        super(activity);
        this.unLockType = unLockType;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_tool_editor_unlock_dialog);
        setCancelable(false);
        View watch = findViewById(R.id.btn_unlock_watch);
        View pro = findViewById(R.id.btn_unlock_pro);
        // Watch is hidden only for the Pro type and Pro only for the watch type; any other value,
        // such as the either type, leaves both buttons visible.
        watch.setVisibility(unLockType == ExportDialogUtils.UNLOCK_TYPE_PRO ? View.GONE : View.VISIBLE);
        pro.setVisibility(unLockType == ExportDialogUtils.UNLOCK_TYPE_WATCH ? View.GONE : View.VISIBLE);
        watch.setOnClickListener(v -> {
            // The dialog is already gone when the listener runs, whatever the listener goes on to
            // show.
            dismiss();
            if (listener != null) {
                listener.onWatchVideo();
            }
        });
        pro.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onGoPro();
            }
        });
        findViewById(R.id.tv_unlock_close).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClose();
            }
        });
    }
}
