/*
 * DialogFragment with two actions. onCreateView inflates the option layout and wires each action
 * to close the dialog and then call the matching ConfirmDialogListener method. onDismiss calls the
 * Kotlin dismiss lambda. Both callbacks are set through setters before showing and are held in
 * plain fields.
 */
package com.selterel.garvotia.module.tool.editor.misc.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.selterel.garvotia.module.tool.editor.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Asks what to do with a photo of the template: crop it or replace it from the gallery. The
 * choice goes to the ConfirmDialogListener and closes the dialog; the dismiss listener runs on
 * every close.
 */
public class PhotoOptionDialog extends DialogFragment {

    /**
     * With a null callback, the buttons only close the dialog.
     */
    private ConfirmDialogListener callback;
    private Function0<Unit> onDismissListener;

    public static PhotoOptionDialog newInstance() {
        return new PhotoOptionDialog();
    }

    public void setPhotoOptionPopWindowCallback(ConfirmDialogListener callback) {
        this.callback = callback;
    }

    public void setOnDismissListener(Function0<Unit> listener) {
        this.onDismissListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.module_tool_editor_photo_option, container, false);
        view.findViewById(R.id.tv_photo_crop).setOnClickListener(v -> {
            // Unlike dismiss, dismissAllowingStateLoss does not throw when the activity state is
            // already saved.
            dismissAllowingStateLoss();
            if (callback != null) {
                callback.onCropClick();
            }
        });
        view.findViewById(R.id.tv_photo_replace).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (callback != null) {
                callback.onGalleryClick();
            }
        });
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Calling super first lets the fragment finish its own close handling before the listener
        // runs. The listener also runs on a cancel such as the back key, not only after a choice.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.invoke();
        }
    }
}
