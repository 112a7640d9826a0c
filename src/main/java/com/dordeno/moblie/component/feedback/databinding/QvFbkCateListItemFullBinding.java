/*
 * Binds the qv_fbk_cate_list_item_full layout to typed references for its ConstraintLayout root,
 * background image and text. Callers either inflate it, optionally attaching it to a parent
 * afterwards, or pass an existing root to bind. bind looks up bgItem and then tvContent, and
 * throws if either is absent.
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

public final class QvFbkCateListItemFullBinding implements ViewBinding {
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

    public QvFbkCateListItemFullBinding(@NonNull ConstraintLayout rootLayout,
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
    public static QvFbkCateListItemFullBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means no LayoutParams are built from the root's layout_ attributes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QvFbkCateListItemFullBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.qv_fbk_cate_list_item_full, parent, false);
        if (attachToParent) {
            // Adding to the parent happens after inflation, so attachToParent true with a null
            // parent throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QvFbkCateListItemFullBinding bind(@NonNull View rootView) {
        String idName;
        missingId: {
            // Lookup order decides which id the exception reports when several are absent.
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

            return new QvFbkCateListItemFullBinding((ConstraintLayout) rootView, bgItem, tvContent);
        }
        // The message is the fixed prefix joined with idName, for example "Missing required view
        // with ID: tvContent".
        throw new NullPointerException("Missing required view with ID: ".concat(idName));
    }
}
