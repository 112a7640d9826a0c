/*
 * PopupWindow version of the photo options, built from the same layout as PhotoOptionDialog and
 * wired in its constructor, with no separate dismiss hook.
 */
package com.selterel.garvotia.module.tool.editor.misc.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.selterel.garvotia.module.tool.editor.R;

/**
 * The photo options (crop, replace from the gallery) as a small popup over the photo; a choice
 * goes to the ConfirmDialogListener and closes the popup.
 */
public class PhotoOptionPopWindow extends PopupWindow {

    public PhotoOptionPopWindow(Context context, ConfirmDialogListener callback) {
        // Inflated with no parent, so the window sizes it by WRAP_CONTENT. The final true makes
        // the popup focusable, so it receives the back key and closes on it.
        super(LayoutInflater.from(context).inflate(R.layout.module_tool_editor_photo_option, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Transparent, so only the layout's own drawing shows around the options.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View root = getContentView();
        root.findViewById(R.id.tv_photo_crop).setOnClickListener(v -> {
            // Closes before calling back, so the callback can open a dialog or another popup
            // without this one still showing.
            dismiss();
            if (callback != null) {
                callback.onCropClick();
            }
        });
        root.findViewById(R.id.tv_photo_replace).setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onGalleryClick();
            }
        });
    }
}
