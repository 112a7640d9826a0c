/*
 * Binds the feedback-category screen layout to typed references. The inflate overloads inflate it
 * without attaching it to the parent, add it afterwards only when asked, and then pass the root to
 * bind. bind finds the back and call buttons, the title container, the list and the title text by
 * id, and fails on the first one that is missing. Otherwise it builds a holder of final references
 * whose root is a ConstraintLayout.
 */
package com.dordeno.moblie.component.feedback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dordeno.moblie.component.feedback.R;

public final class QvFbkActFeedbackCateBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatImageView btnBack;

    @NonNull
    public final AppCompatImageView btnCall;

    /**
     * Filled from id layoutTitle; the field and id names differ.
     */
    @NonNull
    public final View titleLayoutView;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Filled from id tvTitle.
     */
    @NonNull
    public final TextView titleTextView;

    public QvFbkActFeedbackCateBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull AppCompatImageView btnBack, @NonNull AppCompatImageView btnCall,
            @NonNull View titleLayoutView, @NonNull RecyclerView recyclerView,
            @NonNull TextView titleTextView) {
        this.rootLayout = rootLayout;
        this.btnBack = btnBack;
        this.btnCall = btnCall;
        this.titleLayoutView = titleLayoutView;
        this.recyclerView = recyclerView;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static QvFbkActFeedbackCateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QvFbkActFeedbackCateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the return value as the inflated root; the parent only supplies
        // LayoutParams.
        View root = inflater.inflate(R.layout.qv_fbk_act_feedback_cate, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or addView throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QvFbkActFeedbackCateBinding bind(@NonNull View rootView) {
        // Set before each lookup so the thrown message names the view that was not found.
        String idName;
        missingId: {
            idName = "btnBack";
            AppCompatImageView btnBack = rootView.findViewById(R.id.btnBack);
            if (btnBack == null) {
                break missingId;
            }

            idName = "btnCall";
            AppCompatImageView btnCall = rootView.findViewById(R.id.btnCall);
            if (btnCall == null) {
                break missingId;
            }

            idName = "layoutTitle";
            View layoutTitle = rootView.findViewById(R.id.layoutTitle);
            if (layoutTitle == null) {
                break missingId;
            }

            idName = "recyclerView";
            RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
            if (recyclerView == null) {
                break missingId;
            }

            idName = "tvTitle";
            TextView tvTitle = rootView.findViewById(R.id.tvTitle);
            if (tvTitle == null) {
                break missingId;
            }

            // The root is cast without a check, so a layout whose root is not a ConstraintLayout
            // throws ClassCastException.
            return new QvFbkActFeedbackCateBinding((ConstraintLayout) rootView, btnBack, btnCall,
                    layoutTitle, recyclerView, tvTitle);
        }
        // Only reached via break; when every id is present the return above exits first.
        throw new NullPointerException("Missing required view with ID: ".concat(idName));
    }
}
