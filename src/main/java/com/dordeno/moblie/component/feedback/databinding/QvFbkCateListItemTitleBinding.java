/*
 * Binds the category title row. Like the plain row it needs bgItem and tvContent, plus a divider
 * view under id viewDivider. inflate produces the row unattached and hands it to bind. bind checks
 * the three ids in order, throws NullPointerException naming the first missing one, and otherwise
 * stores them with the ConstraintLayout root in final fields.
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

public final class QvFbkCateListItemTitleBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView bgItemView;

    @NonNull
    public final TextView contentTextView;

    /**
     * Filled from id viewDivider and held as a plain View; bind only checks that it exists.
     */
    @NonNull
    public final View dividerView;

    public QvFbkCateListItemTitleBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ImageView bgItemView, @NonNull TextView contentTextView,
            @NonNull View dividerView) {
        this.rootLayout = rootLayout;
        this.bgItemView = bgItemView;
        this.contentTextView = contentTextView;
        this.dividerView = dividerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static QvFbkCateListItemTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QvFbkCateListItemTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the return value as the row root; the parent is used only for LayoutParams.
        View root = inflater.inflate(R.layout.qv_fbk_cate_list_item_title, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or addView throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QvFbkCateListItemTitleBinding bind(@NonNull View rootView) {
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

            // Checked last, so a layout lacking both tvContent and viewDivider reports tvContent.
            idName = "viewDivider";
            View viewDivider = rootView.findViewById(R.id.viewDivider);
            if (viewDivider == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout.
            return new QvFbkCateListItemTitleBinding((ConstraintLayout) rootView, bgItem, tvContent,
                    viewDivider);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(idName));
    }
}
