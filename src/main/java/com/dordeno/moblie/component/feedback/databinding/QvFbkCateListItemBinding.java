/*
 * Binds one row of the category list: a ConstraintLayout holding a background image (id bgItem)
 * and a text view (id tvContent). inflate creates the row unattached and forwards it to bind. bind
 * checks both ids in that order and builds a holder of final references.
 */
package com.dordeno.moblie.component.feedback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dordeno.moblie.component.feedback.R;

public final class QvFbkCateListItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Filled from id bgItem.
     */
    @NonNull
    public final ImageView bgItemView;

    /**
     * Filled from id tvContent.
     */
    @NonNull
    public final TextView contentTextView;

    public QvFbkCateListItemBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ImageView bgItemView, @NonNull TextView contentTextView) {
        this.rootLayout = rootLayout;
        this.bgItemView = bgItemView;
        this.contentTextView = contentTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static QvFbkCateListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QvFbkCateListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with a parent but false for attachToRoot gives the row LayoutParams for that
        // parent without adding it; the returned view is the row root.
        View root = inflater.inflate(R.layout.qv_fbk_cate_list_item, parent, false);
        if (attachToParent) {
            // A null parent combined with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QvFbkCateListItemBinding bind(@NonNull View rootView) {
        // If bgItem is missing, the message names bgItem even when tvContent is also missing,
        // because the lookups run in order.
        String idName;
        missingId: {
            idName = "bgItem";
            ImageView bgItem = rootView.findViewById(R.id.bgItem);
            if (bgItem == null) {
                break missingId;
            }

            idName = "tvContent";
            TextView tvContent = rootView.findViewById(R.id.tvContent);
            if (tvContent == null) {
                break missingId;
            }

            // Requires the row root to be a ConstraintLayout; other root types throw
            // ClassCastException.
            return new QvFbkCateListItemBinding((ConstraintLayout) rootView, bgItem, tvContent);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(idName));
    }
}
