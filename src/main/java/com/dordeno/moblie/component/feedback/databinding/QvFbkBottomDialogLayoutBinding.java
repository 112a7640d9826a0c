/*
 * Binds the bottom-dialog layout, whose FrameLayout root holds one required RelativeLayout under
 * id layoutContent. inflate builds the tree unattached, adds it to the parent only on request, and
 * then calls bind. bind checks that single id before building the holder.
 */
package com.dordeno.moblie.component.feedback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordeno.moblie.component.feedback.R;

public final class QvFbkBottomDialogLayoutBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootLayout;

    /**
     * Filled from the RelativeLayout with id layoutContent.
     */
    @NonNull
    public final RelativeLayout contentLayout;

    public QvFbkBottomDialogLayoutBinding(@NonNull FrameLayout rootLayout,
            @NonNull RelativeLayout contentLayout) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static QvFbkBottomDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QvFbkBottomDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the FrameLayout itself rather than the parent.
        View root = inflater.inflate(R.layout.qv_fbk_bottom_dialog_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QvFbkBottomDialogLayoutBinding bind(@NonNull View rootView) {
        String idName;
        missingId: {
            idName = "layoutContent";
            RelativeLayout layoutContent = rootView.findViewById(R.id.layoutContent);
            if (layoutContent == null) {
                break missingId;
            }

            // The cast requires the inflated root to be a FrameLayout; any other type throws
            // ClassCastException.
            return new QvFbkBottomDialogLayoutBinding((FrameLayout) rootView, layoutContent);
        }
        // idName can only be "layoutContent" here, since that is the one lookup in the block.
        throw new NullPointerException("Missing required view with ID: ".concat(idName));
    }
}
