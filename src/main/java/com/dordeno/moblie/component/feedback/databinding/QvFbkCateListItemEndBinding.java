/*
 * Binds the layout qv_fbk_cate_list_item_end, which has the same two required ids as the other
 * category rows, bgItem and tvContent, under a ConstraintLayout root. inflate builds the row
 * unattached, optionally adds it to the parent, and then calls bind. bind looks up each id and
 * throws NullPointerException naming the first one absent.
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

public final class QvFbkCateListItemEndBinding implements ViewBinding {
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

    public QvFbkCateListItemEndBinding(@NonNull ConstraintLayout rootLayout,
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
    public static QvFbkCateListItemEndBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QvFbkCateListItemEndBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the result is this layout's root; attaching, if asked for,
        // happens on the next lines.
        View root = inflater.inflate(R.layout.qv_fbk_cate_list_item_end, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QvFbkCateListItemEndBinding bind(@NonNull View rootView) {
        // Holds the name of the id currently being looked up; it is read only by the throw at the
        // end.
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

            // Succeeds only when the root is a ConstraintLayout; otherwise the cast throws
            // ClassCastException.
            return new QvFbkCateListItemEndBinding((ConstraintLayout) rootView, bgItem, tvContent);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(idName));
    }
}
